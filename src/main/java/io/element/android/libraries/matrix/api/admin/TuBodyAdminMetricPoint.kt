/*
 * Holds one timestamped history sample. Only the timestamp is required, and each metric in it may
 * be null.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminMetricPoint(
    val tsMillis: Long,
    val cpuPercent: Double?,
    val ramUsedBytes: Long?,
    val ramTotalBytes: Long?,
    val netRxBytes: Long?,
    val netTxBytes: Long?,
    val activeUsers: Int?,
)
