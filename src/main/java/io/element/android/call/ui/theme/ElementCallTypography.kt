package io.element.android.call.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import io.element.android.compound.tokens.generated.TypographyTokens

/** The text styles of the native call screens. */
@Immutable
data class ElementCallTypography(
    val bodyMdRegular: TextStyle,
    val bodyXsRegular: TextStyle,
    val bodyXsMedium: TextStyle,
) {
    companion object {
        /** The design system's text styles. */
        val Default = ElementCallTypography(
            bodyMdRegular = TypographyTokens.fontBodyMdRegular,
            bodyXsRegular = TypographyTokens.fontBodyXsRegular,
            bodyXsMedium = TypographyTokens.fontBodyXsMedium,
        )
    }
}
