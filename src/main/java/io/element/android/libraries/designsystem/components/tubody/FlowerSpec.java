/*
 * Describes one flower: center Offset, radius, petal count and color, center color, rotation and a
 * tulip flag. Fields are final and copied straight from the constructor, which takes petals before
 * petalColor and rotation before tulip.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;

public final class FlowerSpec {
    public final Offset center;
    public final Color centerColor;
    public final float radius;
    public final float rotation;
    public final int petals;
    public final Color petalColor;
    public final boolean tulip;

    public FlowerSpec(Offset center, float radius, int petals, Color petalColor, Color centerColor, float rotation, boolean tulip) {
        this.center = center;
        this.radius = radius;
        this.petals = petals;
        this.petalColor = petalColor;
        this.centerColor = centerColor;
        this.rotation = rotation;
        this.tulip = tulip;
    }
}
