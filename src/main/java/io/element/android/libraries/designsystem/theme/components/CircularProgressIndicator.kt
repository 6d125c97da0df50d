/*
 * Two wrappers over material3's circular indicators, one spinning without end and one filled to a
 * caller-given fraction, both defaulting to the primary icon colour and a 4 dp stroke.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** A spinner for work of unknown length. */
@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ElementTheme.colors.iconPrimary,
    strokeWidth: Dp = 4.dp,
) {
    // No progress is passed, so material3 draws its indeterminate, endlessly turning form.
    androidx.compose.material3.CircularProgressIndicator(modifier = modifier, color = color, strokeWidth = strokeWidth)
}

/** A ring filled to [progress] (0 to 1). */
@Composable
fun CircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = ElementTheme.colors.iconPrimary,
    strokeWidth: Dp = 4.dp,
) {
    // The progress lambda is forwarded unchanged; this wrapper does not check its range.
    androidx.compose.material3.CircularProgressIndicator(progress = progress, modifier = modifier, color = color, strokeWidth = strokeWidth)
}
