/*
 * Checked exception subtype that passes its message and cause on to the base class.
 */
package io.element.android.libraries.tubodyvpn;

public final class TuBodyVpnException$RateLimited extends TuBodyVpnException {
    public TuBodyVpnException$RateLimited(String message, Throwable cause) {
        super(message, cause);
    }
}
