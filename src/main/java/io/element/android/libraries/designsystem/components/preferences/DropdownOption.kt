package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.runtime.Composable

/** An option of a [PreferenceDropdown]: it gives the text shown for it. */
interface DropdownOption {
    @Composable
    fun getText(): String
}
