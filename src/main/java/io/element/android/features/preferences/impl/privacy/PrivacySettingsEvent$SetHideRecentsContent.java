/*
 * Event carrying a flag that says whether recent content should be hidden; two events are equal
 * exactly when their flags match.
 */
package io.element.android.features.preferences.impl.privacy;

import com.squareup.moshi.JsonReader$Token$EnumUnboxingLocalUtility;

public final class PrivacySettingsEvent$SetHideRecentsContent implements PrivacySettingsEvent {
    public final boolean hide;

    public PrivacySettingsEvent$SetHideRecentsContent(boolean hide) {
        this.hide = hide;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrivacySettingsEvent$SetHideRecentsContent)) {
            return false;
        }
        return this.hide == ((PrivacySettingsEvent$SetHideRecentsContent) obj).hide;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two possible events hash
        // differently.
        return Boolean.hashCode(this.hide);
    }

    @Override
    public final String toString() {
        // The text comes from a shared helper, which gets the opening label, the closing bracket
        // and the flag.
        return JsonReader$Token$EnumUnboxingLocalUtility.m("SetHideRecentsContent(hide=", ")", this.hide);
    }
}
