/*
 * Records one building's left and top coordinates, its width, a neon Color and a spire flag; all
 * five fields are final and set once by the constructor.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.Color;

public final class Building {
    public final float left;
    public final Color neon;
    public final boolean spire;
    public final float top;
    public final float width;

    public Building(float left, float top, float width, Color neon, boolean spire) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.spire = spire;
        this.neon = neon;
    }
}
