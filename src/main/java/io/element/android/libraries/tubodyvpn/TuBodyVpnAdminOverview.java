/*
 * Immutable snapshot of server-wide admin figures: the settings, counts of allowed users, devices
 * and connected devices, month traffic, a health flag, current download and upload rates, the
 * account list and today's received and sent byte totals. equals and hashCode cover all eleven
 * fields, so two snapshots compare equal only when every figure matches. toString prints the
 * fields from settings through uploadBps.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnAdminOverview {
    public final TuBodyVpnSettings settings;
    public final int allowedUsers;
    public final int devices;
    public final int connectedDevices;
    public final long monthBytes;
    public final boolean serverHealthy;
    public final long downloadBps;
    public final long uploadBps;
    /** Every account the VPN service knows, allowed or not. */
    public final java.util.List<TuBodyVpnAdminUser> accounts;
    /** Bytes received and sent by all devices since the start of the server's day. */
    public final long totalRxBytesToday;
    public final long totalTxBytesToday;

    /**
     * Shorter constructor for callers without account data: it fills accounts with the shared
     * immutable empty list and sets both daily totals to zero.
     */
    public TuBodyVpnAdminOverview(TuBodyVpnSettings settings, int allowedUsers, int devices, int connectedDevices, long monthBytes, boolean serverHealthy, long downloadBps, long uploadBps) {
        this(settings, allowedUsers, devices, connectedDevices, monthBytes, serverHealthy, downloadBps, uploadBps, java.util.Collections.emptyList(), 0L, 0L);
    }

    /**
     * Stores each reference as given and does not copy accounts, so a caller that later changes
     * its list also changes this snapshot's equality, hash and contents.
     */
    public TuBodyVpnAdminOverview(TuBodyVpnSettings settings, int allowedUsers, int devices, int connectedDevices, long monthBytes, boolean serverHealthy, long downloadBps, long uploadBps, java.util.List<TuBodyVpnAdminUser> accounts, long totalRxBytesToday, long totalTxBytesToday) {
        this.accounts = accounts;
        this.totalRxBytesToday = totalRxBytesToday;
        this.totalTxBytesToday = totalTxBytesToday;
        this.settings = settings;
        this.allowedUsers = allowedUsers;
        this.devices = devices;
        this.connectedDevices = connectedDevices;
        this.monthBytes = monthBytes;
        this.serverHealthy = serverHealthy;
        this.downloadBps = downloadBps;
        this.uploadBps = uploadBps;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnAdminOverview)) return false;
        TuBodyVpnAdminOverview that = (TuBodyVpnAdminOverview) obj;
        // settings and accounts are dereferenced here and in hashCode, so both must be non-null;
        // the list comparison is element by element, in order.
        return this.settings.equals(that.settings)
                && this.allowedUsers == that.allowedUsers
                && this.devices == that.devices
                && this.connectedDevices == that.connectedDevices
                && this.monthBytes == that.monthBytes
                && this.serverHealthy == that.serverHealthy
                && this.downloadBps == that.downloadBps
                && this.uploadBps == that.uploadBps
                && this.accounts.equals(that.accounts)
                && this.totalRxBytesToday == that.totalRxBytesToday
                && this.totalTxBytesToday == that.totalTxBytesToday;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiplier-31 chain in field order. Long.hashCode XORs the upper and
        // lower 32 bits, so a monthBytes of 2^32+5 hashes to 1 XOR 5 = 4.
        int result = settings.hashCode();
        result = result * 31 + Integer.hashCode(allowedUsers);
        result = result * 31 + Integer.hashCode(devices);
        result = result * 31 + Integer.hashCode(connectedDevices);
        result = result * 31 + Long.hashCode(monthBytes);
        result = result * 31 + Boolean.hashCode(serverHealthy);
        result = result * 31 + Long.hashCode(downloadBps);
        result = result * 31 + Long.hashCode(uploadBps);
        result = result * 31 + accounts.hashCode();
        result = result * 31 + Long.hashCode(totalRxBytesToday);
        result = result * 31 + Long.hashCode(totalTxBytesToday);
        return result;
    }

    @Override
    public String toString() {
        // The text ends after uploadBps, so accounts and the daily byte totals do not appear in
        // it.
        return "TuBodyVpnAdminOverview(settings=" + settings +
                ", allowedUsers=" + allowedUsers +
                ", devices=" + devices +
                ", connectedDevices=" + connectedDevices +
                ", monthBytes=" + monthBytes +
                ", serverHealthy=" + serverHealthy +
                ", downloadBps=" + downloadBps +
                ", uploadBps=" + uploadBps + ")";
    }
}
