/*
 * Event carrying the notification preview mode picked in the privacy settings, compared by the
 * mode it holds.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.preferences.api.store.NotificationPreviewMode;

public final class PrivacySettingsEvent$SetNotificationPreviewMode implements PrivacySettingsEvent {
    public final NotificationPreviewMode mode;

    public PrivacySettingsEvent$SetNotificationPreviewMode(NotificationPreviewMode mode) {
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetNotificationPreviewMode) {
            // Modes are compared with ==, so equality means that both events hold the identical
            // mode reference.
            return this.mode == ((PrivacySettingsEvent$SetNotificationPreviewMode) obj).mode;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // mode must be non-null for hashing, because a null mode throws NullPointerException here
        // even though equals and toString accept it.
        return this.mode.hashCode();
    }

    @Override
    public final String toString() {
        return "SetNotificationPreviewMode(mode=" + this.mode + ")";
    }
}
