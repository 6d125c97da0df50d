/*
 * Describes one egg to draw: its base Offset, shape path, width, height, LinearGradient fill, and
 * band and dots colors. CoverAnimationExtras.eggs holds these, and every field is final and
 * assigned once in argument order.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;

import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.LinearGradient;

public final class EasterEgg {
    public final Color band;
    public final Offset base;
    public final Color dots;
    public final LinearGradient fill;
    public final float height;
    public final AndroidPath shape;
    public final float width;

    public EasterEgg(Offset base, AndroidPath shape, float width, float height, LinearGradient fill, Color band, Color dots) {
        this.base = base;
        this.shape = shape;
        this.width = width;
        this.height = height;
        this.fill = fill;
        this.band = band;
        this.dots = dots;
    }
}
