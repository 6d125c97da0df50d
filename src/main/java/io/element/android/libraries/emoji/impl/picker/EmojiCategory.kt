/*
 * One picker section: a resource id for its title, an icon, its emojis, and whether they are
 * animated.
 */
package io.element.android.libraries.emoji.impl.picker

import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.designsystem.theme.components.IconSource
import kotlinx.collections.immutable.ImmutableList

public data class EmojiCategory(
    val titleId: Int,
    val icon: IconSource,
    val emojis: ImmutableList<Emoji>,
    val isAnimated: Boolean,
)
