/*
 * Checked exception subtype forwarding its message and cause straight to the base class.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$ServiceDisabled extends TuBodyVpnException {
    public TuBodyVpnException$ServiceDisabled(String message, Throwable cause) {
        super(message, cause);
    }
}
