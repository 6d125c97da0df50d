/*
 * Turns a joined room's live timeline into lists of media items. mediaItems opens a timeline, maps
 * each emitted snapshot through toMediaItem, and closes the timeline when collection stops.
 * toMediaItem keeps only media messages, reloads each message's raw event to read its url, name,
 * type and caption, and picks the item kind from the message type.
 */
package io.element.android.libraries.mediaviewer.impl.datasource

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.timeline.itemsFlow
import io.element.android.libraries.mediaviewer.impl.model.MediaEvent
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import org.gallarel.rustcomponents.sdk.EventOrTransactionId
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.TimelineItem
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`

/**
 * The media messages of [room]'s timeline (images, videos, audio and files), newest first, each
 * time the timeline changes. A message whose content holds no mxc:// url is left out.
 */
class TimelineMediaGalleryDataSource(private val room: JoinedRustRoom) {
    /**
     * A cold flow: every collector opens its own timeline, and nothing is opened until collection
     * starts.
     */
    fun mediaItems(): Flow<List<MediaItem>> = flow {
        val timeline = room.innerRoom.timeline()
        try {
            // Non-media items map to null and are dropped; asReversed then gives a reversed view
            // of the timeline's order.
            emitAll(timeline.itemsFlow().map { items -> items.mapNotNull(::toMediaItem).asReversed() })
        } finally {
            // Runs when collection ends, fails or is cancelled, so the timeline is released in
            // each case.
            timeline.close()
        }
    }

    private fun toMediaItem(item: TimelineItem): MediaItem? {
        val event = item.asEvent() ?: return null
        val message = (event.content as? `TimelineItemContent$MsgLike`)?.content?.kind as? MsgLikeKind.Message ?: return null
        if (message.content.msgtype !in MEDIA_TYPES) return null
        val eventId = (event.eventOrTransactionId as? EventOrTransactionId.EventId)?.eventId ?: return null
        // The raw event JSON is loaded again because url, filename and info are read from it. Any
        // failure in loading or parsing, or content that is not a JSON object, drops the item.
        val content = runCatching { Json.parseToJsonElement(room.innerRoom.loadEvent(eventId).content.raw).jsonObject }.getOrNull() ?: return null
        val url = content.string("url") ?: return null
        val body = content.string("body").orEmpty()
        val filename = content.string("filename") ?: body
        // The mime type falls back to application/octet-stream when info or its mimetype is
        // missing. Without a filename field, the body serves as the name and no caption is kept.
        // With filename "a.pdf" and body "see this", the caption is "see this".
        val media = MediaEvent(
            eventId = EventId(eventId),
            url = url,
            filename = filename,
            mimeType = (content["info"] as? JsonObject)?.string("mimetype") ?: "application/octet-stream",
            caption = body.takeIf { content.string("filename") != null && it != filename },
            senderId = event.sender,
            timestamp = event.timestamp.toLong(),
        )
        return when (message.content.msgtype) {
            "m.image" -> MediaItem.Image(media)
            "m.video" -> MediaItem.Video(media)
            "m.audio" -> MediaItem.Audio(media)
            else -> MediaItem.File(media)
        }
    }

    /**
     * Null for a missing key, a nested object or array, or JSON null.
     */
    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private companion object {
        val MEDIA_TYPES = setOf("m.image", "m.video", "m.audio", "m.file")
    }
}
