/*
 * Holds whether optimization applies to all media, as one MediaOptimizationState variant.
 * Equality, hashing and text use only the isEnabled flag, so any two instances with the same flag
 * are interchangeable.
 */
package io.element.android.features.preferences.impl.media;

import com.squareup.moshi.JsonReader$Token$EnumUnboxingLocalUtility;

public final class MediaOptimizationState$AllMedia implements MediaOptimizationState {
    public final boolean isEnabled;

    public MediaOptimizationState$AllMedia(final boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaOptimizationState$AllMedia)) {
            return false;
        }
        final MediaOptimizationState$AllMedia allMedia = (MediaOptimizationState$AllMedia)other;
        // Null and other MediaOptimizationState variants are rejected by the type check before
        // this comparison.
        return this.isEnabled == allMedia.isEnabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isEnabled);
    }

    @Override
    public final String toString() {
        return JsonReader$Token$EnumUnboxingLocalUtility.m("AllMedia(isEnabled=", ")", this.isEnabled);
    }
}
