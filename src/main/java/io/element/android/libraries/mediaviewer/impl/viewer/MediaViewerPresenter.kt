/*
 * Collects the media list as Compose state, finds the page shown by event id and downloads that
 * item's file into local media. The page is held as an event id, which falls back to the entry
 * point's event until the user pages. The download runs in an effect that the event sink restarts,
 * either by paging or by retrying.
 */
package io.element.android.libraries.mediaviewer.impl.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import kotlinx.coroutines.flow.Flow

/**
 * Pages through [mediaItems], starting on the event of [params], and downloads the medium of the
 * page shown through [mediaLoader] into a local file ([localMediaFactory]).
 */
class MediaViewerPresenter(
    private val params: DefaultMediaViewerEntryPoint.Params,
    private val mediaItems: Flow<List<MediaItem>>,
    private val mediaLoader: RustMediaLoader,
    private val localMediaFactory: AndroidLocalMediaFactory,
) : Presenter<MediaViewerState> {
    interface Factory {
        fun create(
            params: DefaultMediaViewerEntryPoint.Params,
            mediaItems: Flow<List<MediaItem>>,
            mediaLoader: RustMediaLoader,
            localMediaFactory: AndroidLocalMediaFactory,
        ): MediaViewerPresenter

        typealias Impl = `MediaViewerPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): MediaViewerState {
        val items by mediaItems.collectAsState(initial = emptyList())
        var selected by remember { mutableStateOf<EventId?>(null) }
        var retries by remember { mutableIntStateOf(0) }
        // If the id is not found, indexOfFirst gives -1, which is coerced to 0, so with three
        // items and an unknown id the first page shows. An empty list keeps -1, so current below
        // is null.
        val index = when {
            items.isEmpty() -> -1
            else -> items.indexOfFirst { it.event.eventId == (selected ?: params.eventId) }.coerceAtLeast(0)
        }
        val current = items.getOrNull(index)
        var media: AsyncData<LocalMedia> by remember { mutableStateOf(AsyncData.Uninitialized) }
        // A change to either key cancels a running load and starts a new one, so bumping retries
        // reloads the same event.
        LaunchedEffect(current?.event, retries) {
            // When no item is shown, any earlier medium is dropped.
            val event = current?.event ?: return@LaunchedEffect run { media = AsyncData.Uninitialized }
            media = AsyncData.Loading()
            // A failed download and a failed file creation both end as Failure.
            media = mediaLoader.loadMediaContent(event.url).mapCatching { bytes ->
                localMediaFactory.createFromBytes(event.url, bytes, event.mimeType, event.filename, event.caption)
            }.fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
        }
        // An index outside the list clears the selection, which returns the viewer to the entry
        // point's event. Storing the id rather than the index keeps the same medium shown when
        // items are added before it.
        return MediaViewerState(items, index, media) { event ->
            when (event) {
                is MediaViewerEvent.SelectPage -> selected = items.getOrNull(event.index)?.event?.eventId
                MediaViewerEvent.Retry -> retries++
            }
        }
    }
}
