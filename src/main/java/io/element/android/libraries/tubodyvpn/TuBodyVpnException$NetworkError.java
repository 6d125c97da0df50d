/*
 * Checked exception subtype whose constructor only forwards the message and cause to the base.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$NetworkError extends TuBodyVpnException {
    public TuBodyVpnException$NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
