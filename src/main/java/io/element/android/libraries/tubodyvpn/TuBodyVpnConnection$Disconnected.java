/*
 * Stateless disconnected state, with one shared INSTANCE for callers.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnConnection$Disconnected implements TuBodyVpnConnection {
    public static final TuBodyVpnConnection$Disconnected INSTANCE = new TuBodyVpnConnection$Disconnected();

    @Override
    public boolean equals(Object obj) {
        // Any instance of this class equals any other, which matches the constant hash below. A
        // second instance created elsewhere therefore still compares equal to INSTANCE.
        return this == obj || (obj instanceof TuBodyVpnConnection$Disconnected);
    }

    // Fixed hash shared by every instance of this stateless state.
    @Override
    public int hashCode() {
        return 528139269;
    }

    @Override
    public String toString() {
        return "Disconnected";
    }
}
