/*
 * Enumerates eleven failure reasons, ending with UNKNOWN. The empty constructor adds no
 * per-constant state.
 */
package io.element.android.libraries.tubodyvpn;

public enum TuBodyVpnFailure {
    PERMISSION_DENIED,
    STOPPED_BY_SYSTEM,
    NO_HANDSHAKE,
    NOT_ALLOWED,
    SERVICE_DISABLED,
    DEVICE_REVOKED,
    DEVICE_LIMIT,
    QUOTA_EXCEEDED,
    NETWORK,
    SERVER,
    UNKNOWN;

    TuBodyVpnFailure() {

    }
}
