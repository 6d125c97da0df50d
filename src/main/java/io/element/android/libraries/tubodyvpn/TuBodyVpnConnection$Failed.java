/*
 * Failed connection state carrying the failure reason as an enum constant.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnConnection$Failed implements TuBodyVpnConnection {
    public final TuBodyVpnFailure reason;

    public TuBodyVpnConnection$Failed(TuBodyVpnFailure reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TuBodyVpnConnection$Failed)) return false;
        TuBodyVpnConnection$Failed that = (TuBodyVpnConnection$Failed) obj;
        // Enum constants are singletons, so == is exact here and also tolerates a null reason.
        // hashCode, by contrast, dereferences reason and needs it non-null.
        return this.reason == that.reason;
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    public String toString() {
        return "Failed(reason=" + reason + ")";
    }
}
