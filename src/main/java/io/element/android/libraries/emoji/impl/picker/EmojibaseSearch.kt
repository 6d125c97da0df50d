package io.element.android.libraries.emoji.impl.picker

import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Searches each emitted emoji list for [query]: as an emoticon (`:)` finds the emoji it stands
 * for) when [isEmoticonSearch], else by shortcode, label and tags, ignoring case; shortcode
 * matches come first.
 */
fun Flow<List<Emoji>>.searchWithDataSource(query: CharSequence, isEmoticonSearch: Boolean): Flow<List<Emoji>> = map { emojis ->
    val text = query.trim().toString()
    if (isEmoticonSearch) {
        val unicodes = DefaultEmojibaseProvider.EMOTICONS
            .filterKeys { it.startsWith(text, ignoreCase = true) }
            .values
            .map { it.replace("\uFE0F", "") }
            .toSet()
        emojis.filter { it.unicode.replace("\uFE0F", "") in unicodes }
    } else {
        val needle = text.lowercase().removePrefix(":").removeSuffix(":")
        if (needle.isEmpty()) return@map emptyList()
        val byShortcode = emojis.filter { emoji -> emoji.shortcodes.any { it.contains(needle) } }
        val byLabel = emojis.filter { emoji ->
            emoji !in byShortcode && (emoji.label.contains(needle) || emoji.tags.orEmpty().any { it.startsWith(needle) })
        }
        byShortcode + byLabel
    }
}
