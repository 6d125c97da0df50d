package io.element.android.call.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ReadOnlyComposable

/** The colours, text styles and icons of the call screens: the provided style's, else the defaults. */
object ElementCallTheme {
    val colors: ElementCallColors
        @Composable
        @ReadOnlyComposable
        get() = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark

    val typography: ElementCallTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalElementCallStyle.current?.typography ?: ElementCallTypography.Default

    val icons: ElementCallIcons
        @Composable
        @ReadOnlyComposable
        get() = LocalElementCallStyle.current?.icons ?: ElementCallIcons.Default

    /** The colours, for code that holds the composer itself. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun getColors(composer: Composer): ElementCallColors =
        composer.consume(LocalElementCallStyle)?.colors ?: ElementCallColors.Dark

    /** The text styles, for code that holds the composer itself. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun getTypography(composer: Composer): ElementCallTypography =
        composer.consume(LocalElementCallStyle)?.typography ?: ElementCallTypography.Default
}
