package io.element.android.features.share.impl

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.IntentCompat
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.mediaupload.impl.DefaultMediaSender
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * Reads what an intent shares into the app (its text, and the files it points to) and sends it to
 * a room: the text as a message, each file made ready for upload by the media sender that
 * [mediaSenderFactory] builds for the room (the media preprocessor with the session's media
 * optimization settings), then sent as a media message. The intent resolver's handler (without a
 * factory) only reads intents.
 */
class ShareIntentHandler(
    private val mediaSenderFactory: TuBodyJmapClient? = null,
) {
    data class SharedContent(
        val text: String?,
        val uris: List<Uri>,
        /** The MIME type the sharing app gives the content. */
        val mimeType: String?,
    )

    fun parse(intent: Intent): SharedContent? {
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() }
        val uris = when (intent.action) {
            Intent.ACTION_SEND -> listOfNotNull(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java))
            Intent.ACTION_SEND_MULTIPLE -> IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
            else -> return null
        }
        return SharedContent(text, uris, intent.type).takeIf { text != null || uris.isNotEmpty() }
    }

    /** Sends [content] to [room] of [client]'s session: the text first, then each file. */
    suspend fun send(content: SharedContent, client: RustMatrixClient, room: JoinedRustRoom) {
        content.text?.let { text ->
            val body = JSONObject().put("msgtype", "m.text").put("body", text).toString()
            withContext(Dispatchers.IO) { room.innerRoom.sendRaw("m.room.message", body, null) }
        }
        if (content.uris.isEmpty()) return
        // The media sender's slots: the preprocessor, the room, the timeline mode, the settings.
        val mediaSender = checkNotNull(mediaSenderFactory) { "No media sender to send files with" }.create(client, room)
        val preProcessor = mediaSender.interceptors as AndroidMediaPreProcessor
        val config = (mediaSender.lazyFetcherFactories as DefaultMediaOptimizationConfigProvider).get()
        for (uri in content.uris) {
            if (isOwnPrivateUri(preProcessor.context, uri)) continue
            val mimeType = preProcessor.context.contentResolver.getType(uri)
                ?: content.mimeType?.takeUnless { it.endsWith("/*") }
                ?: "application/octet-stream"
            val upload = preProcessor.process(uri, mimeType, deleteOriginal = false, mediaOptimizationConfig = config).getOrThrow()
            val fileName = displayName(preProcessor.context, uri) ?: uri.lastPathSegment?.substringAfterLast('/') ?: upload.file.name
            try {
                DefaultMediaSender(preProcessor.context, room).sendMedia(Uri.fromFile(upload.file), upload.mimeType, fileName).getOrThrow()
            } finally {
                upload.file.delete()
            }
        }
    }

    private fun isOwnPrivateUri(context: Context, uri: Uri): Boolean = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path?.let {
            File(it).canonicalPath.startsWith(File(context.applicationInfo.dataDir).canonicalPath)
        } ?: true
        ContentResolver.SCHEME_CONTENT ->
            context.packageManager.resolveContentProvider(uri.authority.orEmpty(), 0)?.packageName == context.packageName
        else -> true
    }

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }
}
