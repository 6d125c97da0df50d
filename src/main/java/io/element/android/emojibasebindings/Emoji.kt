package io.element.android.emojibasebindings

import kotlinx.collections.immutable.ImmutableList

/**
 * One emoji of the emoji data set: its code points in hex, its name, search tags and shortcodes,
 * the text to insert, and its skin-tone variants (null when it has none).
 */
data class Emoji(
    @JvmField val hexcode: String,
    @JvmField val label: String,
    @JvmField val tags: ImmutableList<String>?,
    @JvmField val shortcodes: ImmutableList<String>,
    @JvmField val unicode: String,
    @JvmField val skins: ImmutableList<EmojiSkin>?,
)
