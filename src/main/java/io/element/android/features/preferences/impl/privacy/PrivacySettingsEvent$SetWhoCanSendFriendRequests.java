/*
 * Event carrying the policy for who may send friend requests; it uses a policy type rather than
 * the shared audience type and is compared by the policy it holds.
 */
package io.element.android.features.preferences.impl.privacy;

import io.element.android.libraries.matrix.api.privacy.TuBodyFriendRequestPolicy;

public final class PrivacySettingsEvent$SetWhoCanSendFriendRequests implements PrivacySettingsEvent {
    public final TuBodyFriendRequestPolicy value;

    public PrivacySettingsEvent$SetWhoCanSendFriendRequests(TuBodyFriendRequestPolicy value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrivacySettingsEvent$SetWhoCanSendFriendRequests) {
            // The policies are compared with ==, so equal events must hold the identical policy
            // reference.
            return this.value == ((PrivacySettingsEvent$SetWhoCanSendFriendRequests) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the policy's own hash, so a null policy throws NullPointerException here
        // while equals and toString still work.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "SetWhoCanSendFriendRequests(value=" + this.value + ")";
    }
}
