/*
 * Value object for one user's admin view: an id, an enabled flag, limits, an access outcome and a
 * device list. equals and hashCode compare all five fields. They delegate to the equality of the
 * limits and the list, and compare the access enum by identity.
 */
package io.element.android.libraries.tubodyvpn;

import java.util.ArrayList;

public final class TuBodyVpnAdminUserDetails {
    public final String userId;
    public final boolean enabled;
    public final TuBodyVpnLimits limits;
    public final TuBodyVpnAccess access;
    public final ArrayList devices;

    /**
     * Keeps the given list reference, so later changes to that list show up in equals, hashCode
     * and toString.
     */
    public TuBodyVpnAdminUserDetails(String userId, boolean enabled, TuBodyVpnLimits limits, TuBodyVpnAccess access, ArrayList devices) {
        this.userId = userId;
        this.enabled = enabled;
        this.limits = limits;
        this.access = access;
    this.devices = devices;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnAdminUserDetails)) return false;
        TuBodyVpnAdminUserDetails that = (TuBodyVpnAdminUserDetails) obj;
        // userId, limits and devices are dereferenced and must be non-null. access is compared
        // with ==, which is exact for enum constants.
        return this.userId.equals(that.userId)
                && this.enabled == that.enabled
                && this.limits.equals(that.limits)
                && this.access == that.access
                && this.devices.equals(that.devices);
    }

    @Override
    public int hashCode() {
        int result = userId.hashCode();
        result = result * 31 + Boolean.hashCode(enabled);
        result = result * 31 + limits.hashCode();
        result = result * 31 + access.hashCode();
        result = result * 31 + devices.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TuBodyVpnAdminUserDetails(userId=" + userId +
                ", enabled=" + enabled +
                ", limits=" + limits +
                ", access=" + access +
                ", devices=" + devices + ")";
    }
}
