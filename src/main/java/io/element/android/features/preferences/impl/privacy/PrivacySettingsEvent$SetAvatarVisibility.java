/*
 * Event carrying the audience chosen for avatar visibility, compared by value so that equal
 * requests are recognised as equal.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience;

public final class PrivacySettingsEvent$SetAvatarVisibility implements PrivacySettingsEvent {
    public final TuBodyPrivacyAudience value;

    public PrivacySettingsEvent$SetAvatarVisibility(TuBodyPrivacyAudience value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetAvatarVisibility) {
            // Audiences are compared with ==, so two events are equal only when they hold the same
            // audience reference.
            return this.value == ((PrivacySettingsEvent$SetAvatarVisibility) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // value must be non-null here, since a null audience makes hashCode throw
        // NullPointerException.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SetAvatarVisibility(value=" + this.value + ")";
    }
}
