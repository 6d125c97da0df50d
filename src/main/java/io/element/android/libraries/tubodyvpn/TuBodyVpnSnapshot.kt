package io.element.android.libraries.tubodyvpn

/** Снимок состояния VPN: статус + сервер + трафик. */
data class TuBodyVpnSnapshot(
    val connection: TuBodyVpnConnection,
    val server: TuBodyVpnServer?,
    val traffic: TuBodyVpnTraffic,
    /** Адрес клиента в подсети туннеля; может отсутствовать. */
    val tunnelAddress: String?,
)
