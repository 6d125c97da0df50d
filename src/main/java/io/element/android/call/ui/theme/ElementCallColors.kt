package io.element.android.call.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import io.element.android.compound.tokens.generated.compoundColorsDark

/** The colours of the native call screens; the call stage is always dark unless a style says otherwise. */
@Immutable
data class ElementCallColors(
    val bgCanvas: Color,
    val bgSubtleSecondary: Color,
    val borderSpeakingAvatar: Color,
    val iconPrimary: Color,
    val iconSecondary: Color,
    val iconOnSolidPrimary: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textCriticalPrimary: Color,
    /** Text and icons drawn over video. */
    val onOverlay: Color,
    /** The scrim behind overlays drawn over video. */
    val overlayScrim: Color,
) {
    companion object {
        /** The dark palette, from the design system's dark colours. */
        val Dark = ElementCallColors(
            bgCanvas = compoundColorsDark.bgCanvasDefault,
            bgSubtleSecondary = compoundColorsDark.bgSubtleSecondary,
            borderSpeakingAvatar = compoundColorsDark.borderAccent,
            iconPrimary = compoundColorsDark.iconPrimary,
            iconSecondary = compoundColorsDark.iconSecondary,
            iconOnSolidPrimary = compoundColorsDark.iconOnSolidPrimary,
            textPrimary = compoundColorsDark.textPrimary,
            textSecondary = compoundColorsDark.textSecondary,
            textCriticalPrimary = compoundColorsDark.textCriticalPrimary,
            onOverlay = Color.White,
            overlayScrim = Color.Black.copy(alpha = 0.6f),
        )
    }
}
