/*
 * Stateless preparing state, with one shared INSTANCE for callers.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnConnection$Preparing implements TuBodyVpnConnection {
    public static final TuBodyVpnConnection$Preparing INSTANCE = new TuBodyVpnConnection$Preparing();

    @Override
    public boolean equals(Object obj) {
        // Class-based equality makes every instance equal to INSTANCE, consistent with the fixed
        // hash.
        return this == obj || (obj instanceof TuBodyVpnConnection$Preparing);
    }

    // Fixed hash shared by every instance of this stateless state.
    @Override
    public int hashCode() {
        return 186700410;
    }

    @Override
    public String toString() {
        return "Preparing";
    }
}
