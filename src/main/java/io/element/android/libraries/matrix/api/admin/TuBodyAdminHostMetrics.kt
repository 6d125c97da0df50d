/*
 * Holds one snapshot of host readings: CPU, memory, disk, swap, network, load averages,
 * temperature, uptime and TLS days left. Every field is nullable, so each reading can be missing
 * on its own.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminHostMetrics(
    val cpuPercent: Double?,
    val ramTotalBytes: Long?,
    val ramUsedBytes: Long?,
    val ramAvailableBytes: Long?,
    val diskTotalBytes: Long?,
    val diskUsedBytes: Long?,
    val diskFreeBytes: Long?,
    val swapTotalBytes: Long?,
    val swapUsedBytes: Long?,
    val uptimeSec: Long?,
    val netRxBytes: Long?,
    val netTxBytes: Long?,
    val load1m: Double?,
    val load5m: Double?,
    val load15m: Double?,
    val cpuTempC: Double?,
    val tlsDaysRemaining: Int?,
)
