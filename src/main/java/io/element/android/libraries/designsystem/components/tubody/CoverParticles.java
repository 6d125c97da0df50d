/*
 * Pairs a float array of particle data with a count, both stored exactly as passed.
 */
package io.element.android.libraries.designsystem.components.tubody;

public final class CoverParticles {
    public final int count;
    public final float[] items;

    public CoverParticles(float[] items, int count) {
        this.items = items;
        this.count = count;
    }
}
