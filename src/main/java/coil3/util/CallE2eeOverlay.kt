package coil3.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.libraries.matrix.api.MatrixClient
import ua.tubody.messenger.R

/**
 * The end-to-end encryption notice over the native call screen (app code the minifier moved into
 * this package): it tells when the call's session is no longer signed in (no keys can be sent or
 * received), and while some participants' media keys have not arrived yet.
 * [clientOf] gives the session's client for the call's room, null when the session is gone.
 */
@Composable
fun CallE2eeOverlay(
    controller: DefaultElementCallController,
    clientOf: suspend (String) -> MatrixClient?,
) {
    val snapshot by controller.state.collectAsState()
    var hasSession by remember { mutableStateOf(true) }
    LaunchedEffect(controller) {
        hasSession = clientOf(controller.callData.roomId) != null
    }
    val missingKeys = snapshot?.membersMissingKeys?.size ?: 0
    val text = when {
        !hasSession -> stringResource(R.string.element_call_e2ee_no_session)
        missingKeys > 0 -> pluralStringResource(R.plurals.element_call_e2ee_waiting_for_keys, missingKeys, missingKeys)
        else -> return
    }
    Box(modifier = Modifier.fillMaxSize().statusBarsPadding().padding(top = 56.dp), contentAlignment = Alignment.TopCenter) {
        Text(
            text = text,
            color = Color.White,
            modifier = Modifier.background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 12.dp, vertical = 6.dp),
        )
    }
}
