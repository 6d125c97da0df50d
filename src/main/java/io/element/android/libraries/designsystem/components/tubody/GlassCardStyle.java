/*
 * Holds a card's look: a SolidColor fill, an outline Brush with a Dp width, and a glow Color with
 * a float intensity. Each field is final and stored unchanged, and the constructor checks no range
 * on glowIntensity or outlineWidth.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.graphics.LinearGradient;
import androidx.compose.ui.graphics.SolidColor;

public final class GlassCardStyle {
    public final Color glowColor;
    public final float glowIntensity;
    public final SolidColor fill;
    public final Brush outline;
    public final Dp outlineWidth;

    public GlassCardStyle(SolidColor fill, Brush outline, Dp outlineWidth, Color glowColor, float glowIntensity) {
        this.fill = fill;
        this.outline = outline;
        this.outlineWidth = outlineWidth;
        this.glowColor = glowColor;
        this.glowIntensity = glowIntensity;
    }
}
