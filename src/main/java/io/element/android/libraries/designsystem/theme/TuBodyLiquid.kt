package io.element.android.libraries.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode

/** The liquid-glass mode chosen in the appearance settings. */
val LocalTuBodyLiquidMode = staticCompositionLocalOf { TuBodyLiquidMode.DEFAULT }

/** Whether the lite mode (no glass, no extra animations) is on. */
val LocalTuBodyLiteEnabled = staticCompositionLocalOf { false }

/** True while the surrounding list scrolls, so that decorations can pause their animations. */
val LocalTuBodyMotionScrolling = staticCompositionLocalOf { false }

/** The liquid-glass mode to draw with: lite mode turns the glass off. */
@Composable
fun effectiveTuBodyLiquidMode(): TuBodyLiquidMode =
    if (LocalTuBodyLiteEnabled.current) TuBodyLiquidMode.Off else LocalTuBodyLiquidMode.current
