/*
 * Snapshot of one container's status and health; the CPU and memory figures, start time, restart
 * count and last error are all nullable.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminContainer(
    val name: String,
    val status: String,
    val health: String,
    val displayState: String,
    val cpuPercent: Double?,
    val memoryUsedBytes: Long?,
    val memoryLimitBytes: Long?,
    val startedAt: String?,
    val restartCount: Int?,
    val lastError: String?,
)
