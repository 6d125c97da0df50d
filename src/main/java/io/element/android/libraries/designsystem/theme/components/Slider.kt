/*
 * Wraps material3's Slider and passes every argument through unchanged. Its colours default to
 * SliderDefaults.colors().
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's slider: material3's, with the app's colours unless the caller gives its own.
 */
@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: SliderColors = SliderDefaults.colors(),
) {
    // When steps is 0, the slider is continuous. Any other value sets how many stops lie between
    // the ends: range 0..1 with steps 3 stops at 0, 0.25, 0.5, 0.75 and 1.
    androidx.compose.material3.Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = valueRange,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        colors = colors,
    )
}
