/*
 * An immutable snapshot of the picker handed to the UI: the categories, the search field, the
 * active flag and the results, plus eventSink for sending DefaultEmojiPickerEvent back.
 */
package io.element.android.libraries.emoji.impl.picker

import androidx.compose.foundation.text.input.TextFieldState
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.designsystem.theme.components.SearchBarResultState
import kotlinx.collections.immutable.ImmutableList

public data class DefaultEmojiPickerState(
    val categories: ImmutableList<EmojiCategory>,
    val searchQuery: TextFieldState,
    val isSearchActive: Boolean,
    val searchResults: SearchBarResultState<ImmutableList<Emoji>>,
    val eventSink: (DefaultEmojiPickerEvent) -> Unit,
) {
    /**
     * This is computed at construction and is false while categories is empty, that is, until the
     * presenter's load fills the list.
     */
    val isReady: Boolean = categories.isNotEmpty()
}
