package io.element.android.libraries.matrix.api.user

import com.sigpwned.emoji4j.core.Grapheme
import com.sigpwned.emoji4j.core.GraphemeMatcher

/**
 * The text trimmed when it is exactly one emoji, otherwise null (also for null or blank text).
 */
fun sanitizeEmoji(value: String?): String? {
    val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val matcher = GraphemeMatcher(text)
    return if (matcher.matches() && matcher.grapheme().type == Grapheme.Type.EMOJI) text else null
}
