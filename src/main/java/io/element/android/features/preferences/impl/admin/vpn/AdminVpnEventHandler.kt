/*
 * Translates admin VPN events into repository calls. Service toggles and default limits go to
 * adminUpdateSettings as key-value maps, per-user changes go to adminUpdateUser, and device
 * removal goes to adminRevokeDevice. The repository's Result is returned unchanged, so the caller
 * decides how to show success or failure.
 */
package io.element.android.features.preferences.impl.admin.vpn

import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnUserUpdate

class AdminVpnEventHandler(
    private val repository: DefaultTuBodyVpnRepository,
) {
    // Returns the repository's result for events that call the backend.
    suspend fun handle(event: AdminVpnEvent): Result<Any?> = when (event) {
        is AdminVpnEvent.SetServiceEnabled -> {
            repository.adminUpdateSettings(mapOf("service_enabled" to event.enabled))
        }
        is AdminVpnEvent.SaveDefaults -> {
            // The traffic cap is appended only when set. For example, maxTrafficGb = 50 adds
            // default_max_traffic_gb to 50, while null sends only the four fixed keys.
            repository.adminUpdateSettings(
                mapOf(
                    "default_rate_mbit" to event.rateMbit,
                    "total_rate_mbit" to event.totalRateMbit,
                    "default_quota_gb" to event.quotaGb,
                    "default_max_devices" to event.maxDevices,
                ) + listOfNotNull(event.maxTrafficGb?.let { "default_max_traffic_gb" to it }),
            )
        }
        is AdminVpnEvent.SetUserEnabled -> {
            repository.adminUpdateUser(event.userId, TuBodyVpnUserUpdate(enabled = event.enabled))
        }
        is AdminVpnEvent.SaveUserLimits -> {
            repository.adminUpdateUser(
                event.userId,
                TuBodyVpnUserUpdate(
                    rateMbit = event.rateMbit,
                    quotaGb = event.quotaGb,
                    maxDevices = event.maxDevices,
                ),
            )
        }
        is AdminVpnEvent.RevokeDevice -> {
            repository.adminRevokeDevice(event.deviceId)
        }
        // These events need no backend call here and report success at once.
        AdminVpnEvent.Refresh,
        AdminVpnEvent.DismissMessage,
        is AdminVpnEvent.OpenUser,
        is AdminVpnEvent.Grant,
        -> Result.success(Unit)
    }
}
