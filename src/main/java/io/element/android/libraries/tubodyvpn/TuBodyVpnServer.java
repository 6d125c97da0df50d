/*
 * Immutable description of a server location and its exit address: country code, country name,
 * city and exit IP, all strings. Each string takes part in equality, the hash and the text.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnServer {
    public final String countryCode;
    public final String countryName;
    public final String city;
    public final String exitIp;

    public TuBodyVpnServer(String countryCode, String countryName, String city, String exitIp) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.city = city;
        this.exitIp = exitIp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnServer)) return false;
        TuBodyVpnServer that = (TuBodyVpnServer) obj;
        // Every string field is dereferenced and must be non-null. The comparison is exact and
        // case-sensitive, so country codes that differ only in letter case are unequal.
        return this.countryCode.equals(that.countryCode)
                && this.countryName.equals(that.countryName)
                && this.city.equals(that.city)
                && this.exitIp.equals(that.exitIp);
    }

    @Override
    public int hashCode() {
        // String hashes are combined with multiplier 31 in field order, so the exit IP contributes
        // last and is not multiplied.
        int result = countryCode.hashCode();
        result = result * 31 + countryName.hashCode();
        result = result * 31 + city.hashCode();
        result = result * 31 + exitIp.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TuBodyVpnServer(countryCode=" + countryCode +
                ", countryName=" + countryName +
                ", city=" + city +
                ", exitIp=" + exitIp + ")";
    }
}
