/*
 * Event carrying the stories audience, a separate audience type from the other visibility events,
 * compared by the value it holds.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.matrix.api.privacy.TuBodyStoriesAudience;

public final class PrivacySettingsEvent$SetStoriesVisibility implements PrivacySettingsEvent {
    public final TuBodyStoriesAudience value;

    public PrivacySettingsEvent$SetStoriesVisibility(TuBodyStoriesAudience value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetStoriesVisibility) {
            // Equality uses ==, so both events must hold the same stories audience reference.
            return this.value == ((PrivacySettingsEvent$SetStoriesVisibility) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null value; a null one makes this hash call throw NullPointerException.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SetStoriesVisibility(value=" + this.value + ")";
    }
}
