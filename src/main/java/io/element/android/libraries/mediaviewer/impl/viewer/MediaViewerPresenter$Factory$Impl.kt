package io.element.android.libraries.mediaviewer.impl.viewer

import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import kotlinx.coroutines.flow.Flow

/**
 * The presenter factory that the graph hands to the viewer's node. The graph builds it over a
 * slot holder of the room graph's providers ([delegateFactory]); what the presenter needs comes
 * from the node, which holds the media sources.
 */
class `MediaViewerPresenter$Factory$Impl`(
    @JvmField val delegateFactory: Any,
) : MediaViewerPresenter.Factory {
    override fun create(
        params: DefaultMediaViewerEntryPoint.Params,
        mediaItems: Flow<List<MediaItem>>,
        mediaLoader: RustMediaLoader,
        localMediaFactory: AndroidLocalMediaFactory,
    ): MediaViewerPresenter = MediaViewerPresenter(params, mediaItems, mediaLoader, localMediaFactory)
}
