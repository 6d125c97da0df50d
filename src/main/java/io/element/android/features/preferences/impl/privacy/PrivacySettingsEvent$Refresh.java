/*
 * Stateless refresh event, shared through the single INSTANCE.
 */
package io.element.android.features.preferences.impl.privacy;

public final class PrivacySettingsEvent$Refresh implements PrivacySettingsEvent {
    public static final PrivacySettingsEvent$Refresh INSTANCE = new PrivacySettingsEvent$Refresh();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof PrivacySettingsEvent$Refresh) ? false : true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with equals, which treats every instance of this type
        // as equal, so all instances hash alike.
        return 676514594;
    }

    @Override
    public final String toString() {
        return "Refresh";
    }
}
