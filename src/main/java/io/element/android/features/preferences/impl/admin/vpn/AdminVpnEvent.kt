/*
 * Defines the actions the admin VPN screen sends through its event sink. AdminVpnEventHandler
 * turns the ones that change backend data into repository calls and treats the rest as no-ops.
 */
package io.element.android.features.preferences.impl.admin.vpn

sealed interface AdminVpnEvent {
    data object Refresh : AdminVpnEvent
    data class SetServiceEnabled(val enabled: Boolean) : AdminVpnEvent
    /**
     * maxTrafficGb defaults to null, and then the handler leaves it out of the settings map.
     */
    data class SaveDefaults(
        val rateMbit: Int,
        val totalRateMbit: Int,
        val quotaGb: Int,
        val maxDevices: Int,
        val maxTrafficGb: Int? = null,
    ) : AdminVpnEvent
    data class OpenUser(val userId: String?) : AdminVpnEvent
    data class Grant(val userId: String) : AdminVpnEvent
    data class SetUserEnabled(val userId: String, val enabled: Boolean) : AdminVpnEvent
    data class RevokeDevice(val deviceId: String) : AdminVpnEvent
    /**
     * A null limit is passed through unchanged into TuBodyVpnUserUpdate.
     */
    data class SaveUserLimits(
        val userId: String,
        val rateMbit: Int?,
        val quotaGb: Int?,
        val maxDevices: Int?,
    ) : AdminVpnEvent
    data object DismissMessage : AdminVpnEvent
}
