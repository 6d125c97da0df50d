package io.element.android.features.preferences.impl.vpn

/**
 * What the VPN screen shows while the tunnel is up: the rates the controller measured over the
 * last second (in bits per second, which the screen prints as Kbps or Mbps), the bytes moved
 * through the tunnel since it started, and the exit node's place.
 */
data class TuBodyVpnSummary(
    val uploadBytesPerSecond: Long,
    val downloadBytesPerSecond: Long,
    val usedBytes: Long,
    val exitNode: String,
)
