package io.element.android.features.share.impl

import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat

/** Reads what an intent shares into the app: its text, and the files it points to. */
class ShareIntentHandler {
    data class SharedContent(
        val text: String?,
        val uris: List<Uri>,
    )

    fun parse(intent: Intent): SharedContent? {
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() }
        val uris = when (intent.action) {
            Intent.ACTION_SEND -> listOfNotNull(IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java))
            Intent.ACTION_SEND_MULTIPLE -> IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
            else -> return null
        }
        return SharedContent(text, uris).takeIf { text != null || uris.isNotEmpty() }
    }
}
