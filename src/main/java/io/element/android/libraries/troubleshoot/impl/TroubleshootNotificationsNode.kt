/*
 * Draws the troubleshooting screen from the presenter's state: a title, one name-and-description
 * block per test with a status mark, a summary line chosen by the overall status, and the run
 * button. The presenter is created once, and its present call is read on every recomposition, so
 * the screen follows each test's state flow as it changes.
 */
package io.element.android.libraries.troubleshoot.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState.Status
import io.element.android.services.analytics.noop.NoopScreenTracker
import ua.tubody.messenger.R

/** The notification troubleshooting screen: the tests, their results, and a button to run them. */
class TroubleshootNotificationsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val screenTracker: NoopScreenTracker,
    private val presenterFactory: TroubleshootNotificationsPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        screenTracker.TrackScreen(SCREEN)
        // remember keeps one presenter, and so one sorted list of tests, across recompositions;
        // without it every recomposition would call the factory again.
        val presenter = remember { presenterFactory.create() }
        val state = presenter.present()
        Column(
            modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.troubleshoot_notifications_entry_point_title), style = MaterialTheme.typography.headlineSmall)
            state.tests.forEach { test ->
                Column {
                    Text(test.name, style = MaterialTheme.typography.titleMedium)
                    // The description ends with a one-character mark from statusLabel, so a passed
                    // test reads "its description (✓)".
                    Text("${test.description} (${statusLabel(test.status)})", style = MaterialTheme.typography.bodyMedium)
                }
            }
            // Idle and InProgress show no summary line; only a run that has settled on a result
            // gets one.
            when (state.mainStatus) {
                Status.Success -> Text(stringResource(R.string.troubleshoot_notifications_screen_success))
                is Status.Failure -> Text(stringResource(R.string.troubleshoot_notifications_screen_failure))
                Status.WaitingForUser -> Text(stringResource(R.string.troubleshoot_notifications_screen_waiting))
                else -> Unit
            }
            RunTestButton(state)
        }
    }

    /**
     * Idle and InProgress get different marks ("…" and "⋯"), and every Failure gets the same mark
     * whatever its quick fix flag.
     */
    private fun statusLabel(status: Status): String = when (status) {
        Status.Idle -> "…"
        Status.InProgress -> "⋯"
        Status.WaitingForUser -> "?"
        Status.Success -> "✓"
        is Status.Failure -> "✗"
    }

    private companion object {
        /** The analytics screen of this node (its ordinal in the analytics screen names). */
        const val SCREEN = 38
    }
}
