/*
 * Custom-input variant of the picker layout, carrying the chosen emoji, the status text field
 * state and the emoji picker sheet state.
 */
package io.element.android.features.preferences.impl.userstatus

import androidx.compose.foundation.text.input.TextFieldState

/**
 * Picker layout state.
 */
sealed interface UserStatusPickerState {
    data class CustomInput(
        val emoji: String,
        val textFieldState: TextFieldState,
        val emojiPickerSheetState: EmojiPickerSheetState,
    ) : UserStatusPickerState
}
