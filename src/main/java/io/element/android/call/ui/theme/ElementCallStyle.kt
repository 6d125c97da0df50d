package io.element.android.call.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * How the host app styles the native call screens; a part left null falls back to the default
 * ([ElementCallColors.Dark], [ElementCallTypography.Default], [ElementCallIcons.Default]).
 */
@Immutable
data class ElementCallStyle(
    val colors: ElementCallColors? = null,
    val typography: ElementCallTypography? = null,
    val icons: ElementCallIcons? = null,
)

/** The style provided to the call screens; null when the host provides none. */
val LocalElementCallStyle = staticCompositionLocalOf<ElementCallStyle?> { null }
