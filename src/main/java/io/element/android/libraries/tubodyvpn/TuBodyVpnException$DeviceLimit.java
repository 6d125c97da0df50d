/*
 * Checked exception subtype passing its message and cause straight to the base class.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$DeviceLimit extends TuBodyVpnException {
    public TuBodyVpnException$DeviceLimit(String message, Throwable cause) {
        super(message, cause);
    }
}
