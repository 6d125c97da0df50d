package io.element.android.libraries.emoji.api.recentemojis

import io.element.android.emojibasebindings.Emoji
import kotlinx.collections.immutable.ImmutableList

/** Gives the emojis the user picked lately, most recent first. */
fun interface GetRecentEmojis {
    suspend operator fun invoke(): Result<ImmutableList<Emoji>>
}
