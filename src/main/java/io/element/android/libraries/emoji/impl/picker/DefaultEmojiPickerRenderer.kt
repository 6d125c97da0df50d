package io.element.android.libraries.emoji.impl.picker

import kotlinx.collections.immutable.toImmutableList
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.emojibasebindings.Emoji
import kotlinx.collections.immutable.ImmutableSet

/**
 * Draws the emoji picker for the screens that hold one (composer, reactions, profile status): the
 * graph hands the same renderer to each of them, and each passes its own picker state.
 */
class DefaultEmojiPickerRenderer {
    /**
     * Draws [state]'s categories that hold emojis, marking the emojis of [selectedEmojis] (unicode values) as
     * selected. With [onBackspace] a delete tab follows the category tabs.
     */
    @Composable
    fun Render(
        state: DefaultEmojiPickerState,
        onSelectEmoji: (Emoji) -> Unit,
        selectedEmojis: ImmutableSet<String>,
        modifier: Modifier = Modifier,
        onBackspace: (() -> Unit)? = null,
    ) {
        EmojiPickerView(
            // An empty category (no recent emojis yet) gets no tab: the picker opens on emojis to pick.
            state = state.copy(categories = state.categories.filter { it.emojis.isNotEmpty() }.toImmutableList()),
            onSelectEmoji = onSelectEmoji,
            selectedEmojis = selectedEmojis,
            modifier = modifier,
            onBackspace = onBackspace,
            // The emoji's own label is read out; selection is announced by the selected look.
            contentDescription = { emoji, _ -> emoji.label },
        )
    }
}
