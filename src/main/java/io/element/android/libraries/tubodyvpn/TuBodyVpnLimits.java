/*
 * Immutable set of three per-user limits: a rate in Mbit, a quota in GB and a device cap. They are
 * compared field by field.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnLimits {
    public final int rateMbit;
    public final int quotaGb;
    public final int maxDevices;

    public TuBodyVpnLimits(int rateMbit, int quotaGb, int maxDevices) {
        this.rateMbit = rateMbit;
        this.quotaGb = quotaGb;
        this.maxDevices = maxDevices;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnLimits)) return false;
        TuBodyVpnLimits that = (TuBodyVpnLimits) obj;
        if (this.rateMbit != that.rateMbit) return false;
        if (this.quotaGb != that.quotaGb) return false;
        return this.maxDevices == that.maxDevices;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns its argument, so this is the usual 31 chain. Limits (10, 50, 3)
        // give 10*31+50 = 360, then 360*31+3 = 11163.
        int result = java.lang.Integer.hashCode(rateMbit);
        result = java.lang.Integer.hashCode(result * 31) + quotaGb;
        result = java.lang.Integer.hashCode(result * 31) + maxDevices;
        return result;
    }

    @Override
    public String toString() {
        return "TuBodyVpnLimits(rateMbit=" + rateMbit + ", quotaGb=" + quotaGb + ", maxDevices=" + maxDevices + ")";
    }
}
