/*
 * Event carrying the audience chosen for last-seen visibility, compared by the audience it holds.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience;

public final class PrivacySettingsEvent$SetLastSeenVisibility implements PrivacySettingsEvent {
    public final TuBodyPrivacyAudience value;

    public PrivacySettingsEvent$SetLastSeenVisibility(TuBodyPrivacyAudience value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetLastSeenVisibility) {
            // Equality holds only when both events hold the same audience reference, checked with
            // ==.
            return this.value == ((PrivacySettingsEvent$SetLastSeenVisibility) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null audience; a null one makes hashCode throw, while equals and toString
        // still work.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SetLastSeenVisibility(value=" + this.value + ")";
    }
}
