/*
 * Abstract checked base for the VPN exception subtypes; it forwards the message and cause.
 */
package io.element.android.libraries.tubodyvpn;

public abstract class TuBodyVpnException extends Exception {
    public TuBodyVpnException(String message, Throwable cause) {
        super(message, cause);
    }
}
