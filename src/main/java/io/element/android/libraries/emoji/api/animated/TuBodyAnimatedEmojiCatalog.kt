package io.element.android.libraries.emoji.api.animated

import io.element.android.emojibasebindings.Emoji
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Static mapping for the TuBody animated emojis declared in [TuBodyAnimatedEmoji].
 *
 * Exposes:
 *  - [all]: every [TuBodyAnimatedEmoji] entry, in declaration order.
 *  - [emojibaseList]: the same entries mirrored as a list of synthetic
 *    [Emoji] instances, tagged "animated".
 *  - [findSingleAnimatedEmoji]: normalizes a typed string (trims it) and
 *    returns the catalog entry if the whole input is a single animated
 *    emoji, `null` otherwise.
 */
public object TuBodyAnimatedEmojiCatalog {

    /**
     * Entries in declaration order; the mirrored emojibaseList below follows the same order.
     */
    public val all: ImmutableList<TuBodyAnimatedEmoji> = TuBodyAnimatedEmoji.entries.toImmutableList()

    /**
     * Each synthetic Emoji is tagged "animated" plus its own shortcode, and has null skins, so it
     * offers no skin-tone variants.
     */
    public val emojibaseList: ImmutableList<Emoji> = all
        .map { entry ->
            Emoji(
                hexcode = entry.hexcode,
                label = entry.label,
                tags = persistentListOf("animated", entry.shortcode),
                shortcodes = persistentListOf(entry.shortcode),
                unicode = entry.unicode,
                skins = null,
            )
        }
        .toImmutableList()

    // Keyed by normalized unicode (stripping the emoji presentation selector
    // U+FE0F so `❤️` and `❤` collide).
    private val byNormalizedUnicode: Map<String, TuBodyAnimatedEmoji> = all.associateBy { entry ->
        entry.unicode.replace("\uFE0F", "")
    }

    /**
     * Returns the animated emoji matching [text] in full — after trimming —
     * or `null` if the input is empty, longer than 8 chars, or not exactly one
     * animated emoji. The emoji presentation selector (U+FE0F) is ignored.
     */
    public fun findSingleAnimatedEmoji(text: String): TuBodyAnimatedEmoji? {
        val trimmed = text.trim()
        // The 8-char cap counts UTF-16 units and rejects long text before any string replacement
        // or map lookup.
        if (trimmed.isEmpty() || trimmed.length > 8) return null
        // Strip U+FE0F the same way the map keys were built, or a key typed with the selector
        // would never match.
        val key = trimmed.replace("\uFE0F", "")
        // If two entries share a normalized unicode, associateBy keeps the last one, so only that
        // entry is found.
        return byNormalizedUnicode[key]
    }
}
