/*
 * Event carrying the audience allowed to place calls, compared by the audience it holds.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience;

public final class PrivacySettingsEvent$SetWhoCanCallMe implements PrivacySettingsEvent {
    public final TuBodyPrivacyAudience value;

    public PrivacySettingsEvent$SetWhoCanCallMe(TuBodyPrivacyAudience value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetWhoCanCallMe) {
            // Two events are equal exactly when they hold the same audience reference, checked
            // with ==.
            return this.value == ((PrivacySettingsEvent$SetWhoCanCallMe) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // value must be non-null for hashing, because a null audience throws NullPointerException
        // here.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SetWhoCanCallMe(value=" + this.value + ")";
    }
}
