package io.element.android.libraries.tubodyvpn

/** Одно устройство (VPN-клиент). */
data class TuBodyVpnDevice(
    val id: String,
    val name: String,
    val matrixDeviceId: String,
    val address: String,
    val createdAtMillis: Long,
    val revokedAtMillis: Long?,
    val lastHandshakeAtMillis: Long?,
    val rxBytes: Long,
    val txBytes: Long,
    val monthBytes: Long,
)
