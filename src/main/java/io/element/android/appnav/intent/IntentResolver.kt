package io.element.android.appnav.intent

import android.content.Intent
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser

/**
 * Reads an intent that opened the app: a viewed link the permalink parser understands, or content
 * shared into the app. Anything else resolves to null (the app just opens).
 */
class IntentResolver(
    private val permalinkParser: DefaultPermalinkParser,
) {
    fun resolve(intent: Intent): ResolvedIntent? {
        return when (intent.action) {
            Intent.ACTION_VIEW -> {
                val data = intent.dataString ?: return null
                permalinkParser.parse(data)
                    .takeIf { it !is PermalinkData.FallbackLink }
                    ?.let { ResolvedIntent.Permalink(it) }
            }
            Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> ResolvedIntent.IncomingShare(intent)
            else -> null
        }
    }
}
