package io.element.android.features.poll.impl.create

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.timeline.Timeline

/** Opens the poll screen, to start a poll or edit one ([CreatePollMode]) in the given timeline. */
class DefaultCreatePollEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, mode: CreatePollMode, timelineMode: Timeline.Mode): Node =
        parentNode.createNode<CreatePollNode>(buildContext, listOf(`CreatePollNode$Inputs`(mode, timelineMode)))
}
