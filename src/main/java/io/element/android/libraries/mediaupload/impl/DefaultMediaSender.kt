package io.element.android.libraries.mediaupload.impl

import android.content.Context
import android.net.Uri
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Sends a local file to [room]: uploads its bytes to the media repository, then posts the message
 * that points at it (image, video, audio or file by its MIME type, with an optional caption).
 */
class DefaultMediaSender(
    private val context: Context,
    private val room: JoinedRustRoom,
) {
    suspend fun sendMedia(uri: Uri, mimeType: String, fileName: String, caption: String? = null): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val bytes = checkNotNull(context.contentResolver.openInputStream(uri)) { "Can't read $uri" }.use { it.readBytes() }
            val url = room.innerRoom.uploadMedia(mimeType, bytes)
            val content = buildJsonObject {
                put("msgtype", msgTypeOf(mimeType))
                put("body", caption?.takeIf { it.isNotBlank() } ?: fileName)
                put("filename", fileName)
                put("url", url)
                putJsonObject("info") {
                    put("mimetype", mimeType)
                    put("size", bytes.size)
                }
            }
            room.innerRoom.sendRaw("m.room.message", content.toString(), null)
            Unit
        }
    }

    internal companion object {
        fun msgTypeOf(mimeType: String) = when (mimeType.substringBefore('/')) {
            "image" -> "m.image"
            "video" -> "m.video"
            "audio" -> "m.audio"
            else -> "m.file"
        }
    }
}
