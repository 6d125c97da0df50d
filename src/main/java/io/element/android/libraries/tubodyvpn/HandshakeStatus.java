/*
 * Three-state enum for a handshake: none yet, fresh, or stale.
 */
package io.element.android.libraries.tubodyvpn;

public enum HandshakeStatus {
    NONE_YET,
    FRESH,
    STALE;
}
