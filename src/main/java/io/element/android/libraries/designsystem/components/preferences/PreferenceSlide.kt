/*
 * Shows a titled slider that keeps the dragged value locally and hands it to the caller only when
 * the drag ends. The caller's `currentValue` seeds the local value, and a new `currentValue`
 * replaces it.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Slider
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A setting set with a slider from 0 to 1 ([steps] stops in between, 0 for a continuous one); the
 * value is reported once the user lets go ([onValueChangeFinished]).
 */
@Composable
fun PreferenceSlide(
    title: String,
    currentValue: Float,
    onValueChangeFinished: (Float) -> Unit,
    modifier: Modifier = Modifier,
    steps: Int = 0,
    enabled: Boolean = true,
) {
    // Keyed on `currentValue`: when the caller passes a different value, the state is recreated
    // from it, dropping any local drag value. Until then, drags only move this local copy.
    var value by remember(currentValue) { mutableFloatStateOf(currentValue) }
    Column(modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(
            text = title,
            style = ElementTheme.typography.fontBodyLgRegular,
            color = if (enabled) ElementTheme.colors.textPrimary else ElementTheme.colors.textDisabled,
        )
        // `onValueChangeFinished` reads the local value, which is the last one set by
        // `onValueChange`, not `currentValue`.
        Slider(
            value = value,
            onValueChange = { value = it },
            enabled = enabled,
            steps = steps,
            onValueChangeFinished = { onValueChangeFinished(value) },
        )
    }
}
