package io.element.android.libraries.mediaviewer.impl.datasource

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The media the viewer pages through when it is opened on one event: the room's media of the
 * same group as that event (images and videos, or files and audio), newest first. Before the
 * event is known every medium of the room is listed.
 */
class DefaultFocusedTimelineMediaGalleryDataSourceFactory {
    fun createFor(dataSource: TimelineMediaGalleryDataSource, eventId: EventId): Flow<List<MediaItem>> =
        dataSource.mediaItems().map { items ->
            val focused = items.firstOrNull { it.event.eventId == eventId } ?: return@map items
            items.filter { it.isVisual() == focused.isVisual() }
        }
}

/** Images and videos are shown in the gallery's grid; audio and files in its list. */
fun MediaItem.isVisual(): Boolean = this is MediaItem.Image || this is MediaItem.Video
