package io.element.android.libraries.emoji.impl.picker

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
import kotlinx.collections.immutable.persistentSetOf

/**
 * The emoji picker in a bottom sheet: a tapped emoji goes to [onEmojiSelected] as its unicode
 * value; [onDismissRequest] when the sheet is swiped away. Nothing is shown as selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmojiPickerBottomSheet(
    state: DefaultEmojiPickerState,
    renderer: DefaultEmojiPickerRenderer,
    onEmojiSelected: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        renderer.Render(
            state = state,
            onSelectEmoji = { onEmojiSelected(it.unicode) },
            selectedEmojis = persistentSetOf(),
        )
    }
}
