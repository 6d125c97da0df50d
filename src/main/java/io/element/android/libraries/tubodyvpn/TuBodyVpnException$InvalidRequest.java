/*
 * Checked exception subtype passing its message and cause directly to the base class.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$InvalidRequest extends TuBodyVpnException {
    public TuBodyVpnException$InvalidRequest(String message, Throwable cause) {
        super(message, cause);
    }
}
