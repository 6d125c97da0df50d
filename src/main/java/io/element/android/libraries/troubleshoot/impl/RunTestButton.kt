package io.element.android.libraries.troubleshoot.impl

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState.Status
import ua.tubody.messenger.R

/** The button that runs the tests (again, once they ran), disabled while a test runs. */
@Composable
internal fun RunTestButton(state: TroubleshootNotificationsState) {
    val idle = state.mainStatus == Status.Idle
    Button(onClick = { state.eventSink(TroubleshootNotificationsEvent.StartTests) }, enabled = state.mainStatus != Status.InProgress) {
        Text(stringResource(if (idle) R.string.troubleshoot_notifications_screen_action else R.string.troubleshoot_notifications_screen_action_again))
    }
}

/** The test suite's parts by their compiled names, as a merged restart lambda (`CallTileLambda2` 12) calls them. */
object TroubleshootTestSuiteKt {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun RunTestButton(state: TroubleshootNotificationsState?, composer: Composer?, changed: Int) {
        ComposeUpdater.call(composer!!) { RunTestButton(state!!) }
    }
}
