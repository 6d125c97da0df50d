package io.element.android.libraries.tubodyvpn;

import kotlinx.io.files.NioMover;

/**
 * Enum constants are singletons, which is why TuBodyVpnAdminUserDetails compares this field with
 * ==.
 */
public enum TuBodyVpnAccess {
    ACTIVE,
    NOT_ALLOWED,
    SERVICE_DISABLED,
    QUOTA_EXCEEDED,
    UNKNOWN;

    public static final NioMover Companion = new NioMover();

    public static TuBodyVpnAccess fromWire(String value) { return NioMover.fromWire(value); }
}
