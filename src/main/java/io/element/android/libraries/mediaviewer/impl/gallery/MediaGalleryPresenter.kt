/*
 * Collects the room's media once and filters it into the chosen tab on every recomposition; a tab
 * change through the event sink only updates the mode.
 */
package io.element.android.libraries.mediaviewer.impl.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.datasource.isVisual
import io.element.android.libraries.mediaviewer.impl.model.MediaItem

/** The room's media from [dataSource], split into the gallery's two tabs. */
class MediaGalleryPresenter(
    private val dataSource: TimelineMediaGalleryDataSource,
) : Presenter<MediaGalleryState> {
    interface Factory {
        fun create(): MediaGalleryPresenter

        typealias Impl = `MediaGalleryPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): MediaGalleryState {
        // Remembered so that recomposition does not start a new flow, which would open another
        // timeline.
        val flow = remember { dataSource.mediaItems() }
        // Empty until the first timeline snapshot arrives.
        val items by flow.collectAsState(initial = emptyList<MediaItem>())
        // Saveable, so the chosen tab survives recreation; it starts on Images.
        var mode by rememberSaveable { mutableStateOf(MediaGalleryMode.Images) }
        // Items for which isVisual is true show in the Images tab, and all others in Files.
        val shown = items.filter { it.isVisual() == (mode == MediaGalleryMode.Images) }
        return MediaGalleryState(mode, shown) { event ->
            when (event) {
                is MediaGalleryEvent.ChangeMode -> mode = event.mode
            }
        }
    }
}
