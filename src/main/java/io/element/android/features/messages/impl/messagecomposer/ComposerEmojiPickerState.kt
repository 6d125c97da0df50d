package io.element.android.features.messages.impl.messagecomposer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import kotlinx.collections.immutable.ImmutableSet

/** The composer's emoji picker: closed, open while its emojis load, or open with the picker's [Shown.state]. */
sealed interface ComposerEmojiPickerState {
    data object Hidden : ComposerEmojiPickerState

    data object Loading : ComposerEmojiPickerState

    data class Shown(val state: DefaultEmojiPickerState) : ComposerEmojiPickerState
}

/** Draws this picker state through [renderer] (the graph's emoji picker renderer). */
@Composable
fun DefaultEmojiPickerState.Render(
    onSelectEmoji: (Emoji) -> Unit,
    selectedEmojis: ImmutableSet<String>,
    modifier: Modifier,
    onBackspace: (() -> Unit)?,
    renderer: DefaultEmojiPickerRenderer,
) {
    renderer.Render(this, onSelectEmoji, selectedEmojis, modifier, onBackspace)
}
