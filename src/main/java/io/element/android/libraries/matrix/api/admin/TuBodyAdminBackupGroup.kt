/*
 * Backup group summary: last success time and size are nullable, savedCount is not.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminBackupGroup(
    val lastSuccessMillis: Long?,
    val latestSizeBytes: Long?,
    val savedCount: Int,
)
