/*
 * Runs the bug report flow as a back stack that starts at the form. The form's callback either
 * ends the flow through the parent's Callback plugin once a report is sent, or pushes a log viewer
 * for a folder. The viewer pops itself to return to the form. The back stack is restored from the
 * saved state map, so a pushed log viewer survives recreation.
 */
package io.element.android.features.rageshake.impl.bugreport

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.viewfolder.impl.DefaultViewFolderEntryPoint
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/** The bug report form, and the app's log files it can show; the caller is told once the report is sent. */
class BugReportFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val viewFolderEntryPoint: DefaultViewFolderEntryPoint,
) : ParentNode<BugReportFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    interface Callback : Plugin {
        fun onDone()
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data class ViewLogs(val rootPath: String) : NavTarget
    }

    /**
     * Exactly one Callback plugin must be supplied; single() throws when there is none or more
     * than one.
     */
    private val callback = plugins<Callback>().single()
    private val backstack get() = navModel as BackStack<NavTarget>

    private val bugReportCallback = object : BugReportNode.Callback {
        override fun onBugReportSent() = callback.onDone()

        // Pushing keeps the form below the viewer, so popping the viewer returns to the form.
        override fun onViewLogs(logFolder: String) = backstack.push(NavTarget.ViewLogs(logFolder))
    }

    /**
     * Root gets this node-local callback object, not the parent's, so the form never talks to the
     * flow's Callback directly.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<BugReportNode>(buildContext, listOf(bugReportCallback))
        is NavTarget.ViewLogs -> viewFolderEntryPoint.createNode(this, buildContext, navTarget.rootPath) { backstack.pop() }
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
