package io.element.android.libraries.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf

/** The theme preset in use; the original theme until the app theme provides another. */
val LocalTuBodyThemeSpec = staticCompositionLocalOf { TuBodyBuiltInThemes.TuBodyOriginal }
