package io.element.android.features.preferences.impl.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * Checks for an update when the app's content is shown; while the release on offer is required
 * (the installed version is below its minimum), a dialog that cannot be dismissed leads to its
 * download and install.
 */
@Composable
fun CriticalTuBodyUpdate() {
    val context = LocalContext.current
    val client = remember { UpdateClientHolder.get(context) }
    val state by client.state.collectAsState()
    LaunchedEffect(client) {
        if (client.state.value.phase == UpdatePhase.Idle) client.check(automatic = true)
    }
    if (!state.required) return
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text(stringResource(R.string.screen_update_required)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                state.release?.let { Text(stringResource(R.string.screen_update_available, it.versionName)) }
                updateStatusMessage(state.phase)?.let { Text(stringResource(it)) }
            }
        },
        confirmButton = {
            UpdateActionBar(state = state, number = null) {
                when (state.phase) {
                    UpdatePhase.Available -> client.download(wifiOnly = false)
                    UpdatePhase.Ready -> client.install()
                    else -> client.check(automatic = true)
                }
            }
        },
    )
}

/** [CriticalTuBodyUpdate] as the decompiled callers call it, with the composer in hand. */
fun CriticalTuBodyUpdate(@Suppress("UNUSED_PARAMETER") changed: Int, composer: Composer) {
    ComposeUpdater.call(composer) { CriticalTuBodyUpdate() }
}
