/*
 * Checked exception subtype delegating its message and cause to the base class constructor.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$ServerError extends TuBodyVpnException {
    public TuBodyVpnException$ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
