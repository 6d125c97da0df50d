/*
 * Shows the bug report form from presenter state and reports two outcomes to its parent through
 * the one required Callback plugin: a successful send, and a request to view logs with the
 * reporter's log folder path.
 */
package io.element.android.features.rageshake.impl.bugreport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.libraries.architecture.AsyncAction

/** The bug report form; once the report is sent, the flow is told, and "view logs" shows the log folder. */
class BugReportNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: BugReportPresenter,
    private val bugReporter: DefaultBugReporter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onBugReportSent()

        /** Show the files of [logFolder]. */
        fun onViewLogs(logFolder: String)
    }

    private val callback = plugins<Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Keyed on the sending value, the effect reruns only when it changes, so a Success calls
        // onBugReportSent once per change rather than on every recomposition.
        LaunchedEffect(state.sending) {
            if (state.sending is AsyncAction.Success) callback.onBugReportSent()
        }
        BugReportView(
            state = state,
            onViewLogs = { callback.onViewLogs(bugReporter.logFolder().path) },
            modifier = modifier,
        )
    }
}
