package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.LinearGradient;

public final class EasterEgg {
    public final long band;
    public final long base;
    public final long dots;
    public final LinearGradient fill;
    public final float height;
    public final AndroidPath shape;
    public final float width;

    /**
     * The shape path and fill gradient are kept by reference and stay shared with the caller.
     */
    public EasterEgg(long base, AndroidPath shape, float width, float height, LinearGradient fill, long band, long dots) {
        this.base = base;
        this.shape = shape;
        this.width = width;
        this.height = height;
        this.fill = fill;
        this.band = band;
        this.dots = dots;
    }
}
