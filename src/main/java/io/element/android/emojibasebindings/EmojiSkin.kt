package io.element.android.emojibasebindings

/**
 * A skin-tone variant of an [Emoji]: the text to insert for it.
 */
data class EmojiSkin(
    @JvmField val hexcode: String,
    @JvmField val unicode: String,
)
