package io.element.android.libraries.designsystem.components.tubody;

public final class Building {
    public final float left;
    public final long neon;
    public final boolean spire;
    public final float top;
    public final float width;

    /**
     * Values are stored unchanged; no width or position is range-checked.
     */
    public Building(float left, float top, float width, long neon, boolean spire) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.spire = spire;
        this.neon = neon;
    }
}
