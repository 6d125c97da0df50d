/*
 * Checked exception subtype that hands its message and cause to the base class.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$Forbidden extends TuBodyVpnException {
    public TuBodyVpnException$Forbidden(String message, Throwable cause) {
        super(message, cause);
    }
}
