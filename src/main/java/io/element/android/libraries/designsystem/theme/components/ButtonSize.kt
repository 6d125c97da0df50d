/*
 * Pairs each button height with the padding around its content.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Button heights and inner padding. */
enum class ButtonSize(val minHeight: Dp, val contentPadding: PaddingValues) {
    Small(32.dp, PaddingValues(horizontal = 12.dp, vertical = 4.dp)),
    Medium(40.dp, PaddingValues(horizontal = 20.dp, vertical = 8.dp)),
    /**
     * The same 40 dp height as Medium, but with 12 dp instead of 20 dp at the sides.
     */
    MediumLowPadding(40.dp, PaddingValues(horizontal = 12.dp, vertical = 8.dp)),
    Large(48.dp, PaddingValues(horizontal = 24.dp, vertical = 12.dp)),
}
