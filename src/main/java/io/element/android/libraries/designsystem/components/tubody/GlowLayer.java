package io.element.android.libraries.designsystem.components.tubody;

public final class GlowLayer {
    public final long color;
    public final long radius;
    public final long size;
    public final long topLeft;

    /**
     * Every field is a long, stored unchanged. Note the constructor order: color, topLeft, size,
     * radius.
     */
    public GlowLayer(long color, long topLeft, long size, long radius) {
        this.color = color;
        this.topLeft = topLeft;
        this.size = size;
        this.radius = radius;
    }
}
