/*
 * Checked exception subtype forwarding its message and cause unchanged to the base class.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$DeviceRevoked extends TuBodyVpnException {
    public TuBodyVpnException$DeviceRevoked(String message, Throwable cause) {
        super(message, cause);
    }
}
