package io.element.android.libraries.mediaviewer.impl.gallery

import dev.zacsweers.metro.Provider
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import com.wireguard.config.InterfaceMerged.Builder as SlotHolder

/**
 * The presenter factory that the graph hands to the gallery's node, over its slot holder of the
 * room's providers: the second slot holds the room's media data source.
 */
class `MediaGalleryPresenter$Factory$Impl`(
    @JvmField val delegateFactory: SlotHolder,
) : MediaGalleryPresenter.Factory {
    override fun create(): MediaGalleryPresenter =
        MediaGalleryPresenter((delegateFactory.dnsServers as Provider<*>).invoke() as TimelineMediaGalleryDataSource)
}
