/*
 * Describes one rounded rectangle of glow by its color, top-left Offset, Size and CornerRadius,
 * all fixed once built.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.geometry.CornerRadius;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Color;

public final class GlowLayer {
    public final Color color;
    public final CornerRadius radius;
    public final Size size;
    public final Offset topLeft;

    /**
     * Every field is stored unchanged. Note the constructor order: color, topLeft, size,
     * radius.
     */
    public GlowLayer(Color color, Offset topLeft, Size size, CornerRadius radius) {
        this.color = color;
        this.topLeft = topLeft;
        this.size = size;
        this.radius = radius;
    }
}
