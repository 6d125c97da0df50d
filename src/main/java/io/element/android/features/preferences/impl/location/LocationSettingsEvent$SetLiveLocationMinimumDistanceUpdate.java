/*
 * Carries one int, the minimum distance for live location updates, as an immutable value. Two
 * instances are equal exactly when their values match, and hashing and text output use the same
 * field, so instances behave as value keys.
 */
package io.element.android.features.preferences.impl.location;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;

public final class LocationSettingsEvent$SetLiveLocationMinimumDistanceUpdate {
    public final int value;

    public LocationSettingsEvent$SetLiveLocationMinimumDistanceUpdate(final int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationSettingsEvent$SetLiveLocationMinimumDistanceUpdate)) {
            return false;
        }
        final LocationSettingsEvent$SetLiveLocationMinimumDistanceUpdate setLiveLocationMinimumDistanceUpdate = (LocationSettingsEvent$SetLiveLocationMinimumDistanceUpdate) other;
        // Only the int is compared, because the runtime class check above already rules out null
        // and other types.
        return this.value == setLiveLocationMinimumDistanceUpdate.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Passes the prefix, the value and the closing parenthesis to a shared formatting helper.
        return ZoomValue$$ExternalSyntheticOutline0.m(this.value, "SetLiveLocationMinimumDistanceUpdate(value=", ")");
    }
}
