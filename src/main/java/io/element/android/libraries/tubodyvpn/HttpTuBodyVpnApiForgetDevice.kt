package io.element.android.libraries.tubodyvpn

/** Removes this session's device (the one registered with this token) from the VPN service. */
fun HttpTuBodyVpnApi.forgetDevice(accessToken: String) {
    request("DELETE", "/devices/current", accessToken, null)
}
