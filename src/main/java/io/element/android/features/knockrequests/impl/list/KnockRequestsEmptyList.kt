/*
 * Shows one centred line in the secondary text colour, saying that nobody is waiting to join.
 */
package io.element.android.features.knockrequests.impl.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The requests to join list when nobody waits for an answer. */
@Composable
fun KnockRequestsEmptyList(modifier: Modifier = Modifier) {
    // Fills the given width and pads 24dp on each side; TextAlign.Center then centres the words
    // within that width, whatever the caller's modifier sets.
    Text(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        text = stringResource(R.string.screen_knock_requests_list_empty_state_title),
        textAlign = TextAlign.Center,
        color = ElementTheme.colors.textSecondary,
    )
}
