/*
 * Holds three optional projection settings, where null means unset. Equality and hashing compare
 * the three as a list, so two instances match only when each field is equal or both are null. The
 * Doubles follow Double.equals, which treats NaN as equal to NaN.
 */
package org.maplibre.nativeffi.map;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProjectionModeOptions {
    public Boolean axonometric;
    public Double xSkew;
    public Double ySkew;

    public boolean equals(Object other) {
        return (other instanceof ProjectionModeOptions) && CollectionsKt.listOf(this.axonometric, this.xSkew, this.ySkew).equals(CollectionsKt.listOf(((ProjectionModeOptions) other).axonometric, ((ProjectionModeOptions) other).xSkew, ((ProjectionModeOptions) other).ySkew));
    }

    public int hashCode() {
        return CollectionsKt.listOf(this.axonometric, this.xSkew, this.ySkew).hashCode();
    }
}
