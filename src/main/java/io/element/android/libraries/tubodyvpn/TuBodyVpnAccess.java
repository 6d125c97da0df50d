/*
 * Enumerates access outcomes and exposes one shared Companion instance as a static constant.
 */
package io.element.android.libraries.tubodyvpn;

public enum TuBodyVpnAccess {
    ACTIVE,
    NOT_ALLOWED,
    SERVICE_DISABLED,
    QUOTA_EXCEEDED,
    UNKNOWN;

    public static final TuBodyVpnAccessCompanion Companion = new TuBodyVpnAccessCompanion();
}
