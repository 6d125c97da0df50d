/*
 * Immutable value holding a call stage's size and spacing as floats plus the display density, with
 * value equality over those six fields. Tile aspect 1.3333334, two columns, four landscape columns
 * and spotlight aspect 1.7777778 are fixed values. They appear in toString and hashCode but are
 * not stored, so instances can differ only in the six fields.
 */
package io.element.android.call.ui;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;

public final class CallStageMetrics {
    /**
     * Single shared companion instance, created when the class is initialised.
     */
    public static final CallStageMetrics$Companion Companion = new CallStageMetrics$Companion();
    public final float width;
    public final float height;
    public final float gap;
    public final float margin;
    public final float controlsClearance;
    public final float density;

    public CallStageMetrics(float width, float height, float gap, float margin, float controlsClearance, float density) {
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.margin = margin;
        this.controlsClearance = controlsClearance;
        this.density = density;
    }

    public final boolean isLandscape() {
        // Strictly wider than tall; a square stage such as 800 by 800 counts as not landscape.
        return this.width > this.height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CallStageMetrics)) {
                return false;
            }
            CallStageMetrics callStageMetrics = (CallStageMetrics) other;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
            // so equals agrees with Float.hashCode; the comparisons between constants always hold.
            return Float.compare(this.width, callStageMetrics.width) == 0 && Float.compare(this.height, callStageMetrics.height) == 0 && Float.compare(this.gap, callStageMetrics.gap) == 0 && Float.compare(this.margin, callStageMetrics.margin) == 0 && Float.compare(this.controlsClearance, callStageMetrics.controlsClearance) == 0 && Float.compare(1.3333334f, 1.3333334f) == 0 && Float.compare(1.7777778f, 1.7777778f) == 0 && Float.compare(this.density, callStageMetrics.density) == 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from width's hash times 31, then passes the running result with each later value
        // through the same helper, in the order toString lists them, and adds density's hash last.
        int result = Float.hashCode(this.width) * 31;
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.height, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.gap, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.margin, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.controlsClearance, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(1.3333334f, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(2, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(4, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(1.7777778f, result, 31);
        return Float.hashCode(this.density) + result;
    }

    @Override
    public final String toString() {
        return "CallStageMetrics(width=" + this.width + ", height=" + this.height + ", gap=" + this.gap + ", margin=" + this.margin + ", controlsClearance=" + this.controlsClearance + ", tileAspect=1.3333334, columns=2, landscapeColumns=4, spotlightAspect=1.7777778, density=" + this.density + ")";
    }
}
