package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.utils.runComposable

/** A bar filled to [progress] (0 to 1), in the theme's accent over a subtle track. */
@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = ElementTheme.colors.iconAccentPrimary,
    trackColor: Color = ElementTheme.colors.bgSubtleSecondary,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
) {
    androidx.compose.material3.LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = color,
        trackColor = trackColor,
        strokeCap = strokeCap,
    )
}

/** A bar that runs without end, for work whose length is not known. */
@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ElementTheme.colors.iconAccentPrimary,
    trackColor: Color = ElementTheme.colors.bgSubtleSecondary,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
) {
    androidx.compose.material3.LinearProgressIndicator(
        modifier = modifier,
        color = color,
        trackColor = trackColor,
        strokeCap = strokeCap,
    )
}

/**
 * The determinate bar by its compiled name: colours as packed longs, the stroke cap as its int.
 * Bits 1 to 4 of [default] leave out the modifier, the colours and the cap.
 */
fun LinearProgressIndicator_lZ9N0xM(
    progress: Function0<Float>,
    modifier: Modifier?,
    color: Long,
    trackColor: Long,
    strokeCap: Int,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    composer.runComposable {
        LinearProgressIndicator(
            progress = progress,
            modifier = if (default and 0b10 != 0) Modifier else modifier ?: Modifier,
            color = if (default and 0b100 != 0) ElementTheme.colors.iconAccentPrimary else Color(color.toULong()),
            trackColor = if (default and 0b1000 != 0) ElementTheme.colors.bgSubtleSecondary else Color(trackColor.toULong()),
            strokeCap = if (default and 0b10000 != 0) ProgressIndicatorDefaults.LinearStrokeCap else strokeCapOf(strokeCap),
        )
    }
}

/** The indeterminate bar by its compiled name; [changed] carries no defaults, every argument is given. */
fun LinearProgressIndicator_LxG7B9w(
    modifier: Modifier?,
    color: Long,
    trackColor: Long,
    strokeCap: Int,
    composer: Composer,
    changed: Int,
) {
    composer.runComposable {
        LinearProgressIndicator(
            modifier = modifier ?: Modifier,
            color = Color(color.toULong()),
            trackColor = Color(trackColor.toULong()),
            strokeCap = strokeCapOf(strokeCap),
        )
    }
}

/** The cap from its packed int: 0 butt, 1 round, 2 square. */
private fun strokeCapOf(value: Int): StrokeCap = when (value) {
    1 -> StrokeCap.Round
    2 -> StrokeCap.Square
    else -> StrokeCap.Butt
}
