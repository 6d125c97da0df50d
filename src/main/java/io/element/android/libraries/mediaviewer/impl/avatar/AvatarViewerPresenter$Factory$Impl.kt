package io.element.android.libraries.mediaviewer.impl.avatar

import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory

/**
 * The presenter factory that the graph hands to the avatar viewer's node, over the graph's
 * two-slot holder: the media loader, then the local media factory.
 */
class `AvatarViewerPresenter$Factory$Impl`(
    @JvmField val delegateFactory: ShareNode.MetroFactory,
) : AvatarViewerPresenter.Factory {
    override fun create(avatarUrl: String?): AvatarViewerPresenter = AvatarViewerPresenter(
        avatarUrl,
        delegateFactory.presenterFactory.invoke() as RustMediaLoader,
        delegateFactory.roomSelectEntryPoint.invoke() as AndroidLocalMediaFactory,
    )
}
