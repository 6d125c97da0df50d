package io.element.android.libraries.tubodyvpn

/**
 * A rate in bits per second as shown in the VPN notification and the admin panel, e.g. 1500000
 * gives "1.5 Mbit/s". Steps of 1000; a negative rate shows as 0.
 */
fun formatRate(bitsPerSecond: Long): String {
    val bps = bitsPerSecond.coerceAtLeast(0L)
    return when {
        bps >= 1_000_000_000L -> "%.1f Gbit/s".format(bps / 1_000_000_000.0)
        bps >= 1_000_000L -> "%.1f Mbit/s".format(bps / 1_000_000.0)
        bps >= 1_000L -> "%.1f kbit/s".format(bps / 1_000.0)
        else -> "$bps bit/s"
    }
}
