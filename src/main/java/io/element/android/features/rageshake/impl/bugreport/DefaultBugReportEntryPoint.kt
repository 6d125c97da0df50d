package io.element.android.features.rageshake.impl.bugreport

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.createNode

/** Opens the bug report flow (the root flow holds it for the crash and rageshake prompts). */
class DefaultBugReportEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: BugReportFlowNode.Callback): Node =
        parentNode.createNode<BugReportFlowNode>(buildContext, listOf(callback))

    /** Hands out a new entry point on each call. */
    class MetroFactory : Factory<DefaultBugReportEntryPoint> {
        override fun invoke() = DefaultBugReportEntryPoint()
    }
}
