/*
 * A stateless layout for the signed-out screen: a centred column with a title, a subtitle that
 * names the session, and a button, all taken from string resources. The tap is handed to
 * onSignInAgain unchanged.
 */
package io.element.android.features.signedout.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ua.tubody.messenger.R

/** Tells the user that the server ended the session of [sessionId], with a "sign in again" button. */
@Composable
fun SignedOutView(
    sessionId: String,
    onSignInAgain: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Fills the screen with 24 dp of inner padding and centres the group vertically, with 16 dp
    // between items.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.screen_signed_out_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        // The session id is passed as the format argument of the subtitle string resource.
        Text(
            text = stringResource(R.string.screen_signed_out_subtitle, sessionId),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // The button holds no logic of its own; the caller decides what signing in again does.
        Button(onClick = onSignInAgain) {
            Text(stringResource(R.string.screen_signed_out_sign_in_again))
        }
    }
}
