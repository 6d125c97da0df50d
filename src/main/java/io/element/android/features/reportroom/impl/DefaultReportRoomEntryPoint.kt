/*
 * Builds the report-room screen under a parent node and gives it the room to report as its only
 * input.
 */
package io.element.android.features.reportroom.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId

/** Opens the report-room screen of [RoomId] ([ReportRoomNode]). */
class DefaultReportRoomEntryPoint {
    /**
     * The room id travels as a plugin, and ReportRoomNode reads it back when it is constructed.
     */
    fun createNode(parentNode: Node, buildContext: BuildContext, roomId: RoomId): Node =
        parentNode.createNode<ReportRoomNode>(buildContext, listOf(ReportRoomNode.Inputs(roomId)))
}
