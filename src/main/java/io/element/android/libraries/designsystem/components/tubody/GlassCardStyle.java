package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.LinearGradient;
import androidx.compose.ui.graphics.SolidColor;

public final class GlassCardStyle {
    public final long glowColor;
    public final float glowIntensity;
    public final SolidColor fill;
    public final LinearGradient outline;
    public final float outlineWidth;

    /**
     * The fill, outline, glow colour and intensity are stored unchanged. A zero outlineWidth or
     * glowIntensity is kept as given.
     */
    public GlassCardStyle(SolidColor fill, LinearGradient outline, float outlineWidth, long glowColor, float glowIntensity) {
        this.fill = fill;
        this.outline = outline;
        this.outlineWidth = outlineWidth;
        this.glowColor = glowColor;
        this.glowIntensity = glowIntensity;
    }
}
