/*
 * Event carrying the audience chosen for online-status visibility, compared by the audience it
 * holds.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience;

public final class PrivacySettingsEvent$SetOnlineVisibility implements PrivacySettingsEvent {
    public final TuBodyPrivacyAudience value;

    public PrivacySettingsEvent$SetOnlineVisibility(TuBodyPrivacyAudience value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetOnlineVisibility) {
            // Two events match only when both hold the same audience reference, checked with ==.
            return this.value == ((PrivacySettingsEvent$SetOnlineVisibility) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the audience's own hash, so value must be non-null or this call throws
        // NullPointerException.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SetOnlineVisibility(value=" + this.value + ")";
    }
}
