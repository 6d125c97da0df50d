package io.element.android.libraries.designsystem.components.tubody;

public final class FlowerSpec {
    public final long center;
    public final long centerColor;
    public final float radius;
    public final float rotation;
    public final int petals;
    public final long petalColor;
    public final boolean tulip;

    /**
     * No argument is checked, so a zero or negative petals count or radius is stored as is.
     */
    public FlowerSpec(long center, float radius, int petals, long petalColor, long centerColor, float rotation, boolean tulip) {
        this.center = center;
        this.radius = radius;
        this.petals = petals;
        this.petalColor = petalColor;
        this.centerColor = centerColor;
        this.rotation = rotation;
        this.tulip = tulip;
    }
}
