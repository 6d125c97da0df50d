package io.element.android.libraries.tubodyvpn;

import kotlinx.io.files.NioMoverAdapter;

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

    public static final NioMoverAdapter Companion = new NioMoverAdapter();
}
