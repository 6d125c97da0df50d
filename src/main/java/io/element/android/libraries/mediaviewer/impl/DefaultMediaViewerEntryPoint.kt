package io.element.android.libraries.mediaviewer.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode

/**
 * Opens the media viewer: on a media event of the room (paging through the room's media of the
 * same group), or on an avatar picture.
 */
class DefaultMediaViewerEntryPoint {
    /** The media event to show first; null shows the room's newest media. */
    data class Params(val eventId: EventId?) : NodeInputs

    fun createNode(parentNode: Node, buildContext: BuildContext, params: Params): Node =
        parentNode.createNode<MediaViewerNode>(buildContext, listOf(params))

    /** The picture at the mxc:// [avatarUrl], full screen. */
    fun createNode(parentNode: Node, buildContext: BuildContext, avatarUrl: String?): Node =
        parentNode.createNode<AvatarViewerNode>(buildContext, listOf(AvatarViewerNode.Inputs(avatarUrl)))
}
