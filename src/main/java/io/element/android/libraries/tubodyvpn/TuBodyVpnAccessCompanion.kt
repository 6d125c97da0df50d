package io.element.android.libraries.tubodyvpn

/**
 * The companion of [TuBodyVpnAccess] (its `Companion` field): reads the access of a VPN API reply.
 */
class TuBodyVpnAccessCompanion {
    /** The wire value of the "access" field; an unknown or missing value reads as UNKNOWN. */
    fun fromWire(value: String?): TuBodyVpnAccess = when (value) {
        "service_disabled" -> TuBodyVpnAccess.SERVICE_DISABLED
        "quota_exceeded" -> TuBodyVpnAccess.QUOTA_EXCEEDED
        "active" -> TuBodyVpnAccess.ACTIVE
        "not_allowed" -> TuBodyVpnAccess.NOT_ALLOWED
        else -> TuBodyVpnAccess.UNKNOWN
    }
}
