/*
 * Immutable service-wide settings: an enabled switch, default and total rates in Mbit, a default
 * quota, a default device cap and an optional default traffic limit. The five-argument constructor
 * leaves that optional limit null. equals compares all six fields, while hashCode and toString use
 * the first five.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnSettings {
    public final boolean serviceEnabled;
    public final int defaultRateMbit;
    public final int totalRateMbit;
    public final int defaultQuotaGb;
    public final int defaultMaxDevices;
    /** The default traffic limit in GB; null when none is set. */
    public final Integer defaultMaxTrafficGb;

    public TuBodyVpnSettings(boolean serviceEnabled, int defaultRateMbit, int totalRateMbit, int defaultQuotaGb, int defaultMaxDevices) {
        // Delegates with null, meaning no default traffic limit is set.
        this(serviceEnabled, defaultRateMbit, totalRateMbit, defaultQuotaGb, defaultMaxDevices, null);
    }

    public TuBodyVpnSettings(boolean serviceEnabled, int defaultRateMbit, int totalRateMbit, int defaultQuotaGb, int defaultMaxDevices, Integer defaultMaxTrafficGb) {
        this.defaultMaxTrafficGb = defaultMaxTrafficGb;
        this.serviceEnabled = serviceEnabled;
        this.defaultRateMbit = defaultRateMbit;
        this.totalRateMbit = totalRateMbit;
        this.defaultQuotaGb = defaultQuotaGb;
        this.defaultMaxDevices = defaultMaxDevices;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnSettings)) return false;
        TuBodyVpnSettings that = (TuBodyVpnSettings) obj;
        if (this.serviceEnabled != that.serviceEnabled) return false;
        if (this.defaultRateMbit != that.defaultRateMbit) return false;
        if (this.totalRateMbit != that.totalRateMbit) return false;
        if (this.defaultQuotaGb != that.defaultQuotaGb) return false;
        // Objects.equals handles the nullable Integer: two nulls match, a null against a value
        // does not, and two boxed values compare by value rather than by identity.
        if (!java.util.Objects.equals(this.defaultMaxTrafficGb, that.defaultMaxTrafficGb)) return false;
        return this.defaultMaxDevices == that.defaultMaxDevices;
    }

    @Override
    public int hashCode() {
        // Objects equal under equals still hash equal, because the hash reads a subset of the
        // compared fields. Boolean.hashCode gives 1231 for true, and Integer.hashCode is the
        // identity. An enabled service with rates 10 and 100, quota 50 and devices 3 gives
        // 1231*31+10 = 38171, then 38171*31+100 = 1183401, then 1183401*31+50 = 36685481, then
        // 36685481*31+3 = 1137249914.
        int result = java.lang.Boolean.hashCode(serviceEnabled);
        result = java.lang.Integer.hashCode(result * 31) + defaultRateMbit;
        result = java.lang.Integer.hashCode(result * 31) + totalRateMbit;
        result = java.lang.Integer.hashCode(result * 31) + defaultQuotaGb;
        result = java.lang.Integer.hashCode(result * 31) + defaultMaxDevices;
        return result;
    }

    @Override
    public String toString() {
        return "TuBodyVpnSettings(serviceEnabled=" + serviceEnabled +
                ", defaultRateMbit=" + defaultRateMbit +
                ", totalRateMbit=" + totalRateMbit +
                ", defaultQuotaGb=" + defaultQuotaGb +
                ", defaultMaxDevices=" + defaultMaxDevices + ")";
    }
}
