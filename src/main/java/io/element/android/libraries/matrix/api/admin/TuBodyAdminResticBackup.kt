/*
 * Holds a backup status report in which every field may be null.
 */
package io.element.android.libraries.matrix.api.admin

/**
 * As a data class, its equality, hashCode and copy cover all eleven fields.
 */
data class TuBodyAdminResticBackup(
    val repository: String?,
    val retention: String?,
    val schedule: String?,
    val lastSuccessMillis: Long?,
    val snapshotShortId: String?,
    val addedBytes: Long?,
    val totalBytes: Long?,
    val repoBytes: Long?,
    val freeGib: Long?,
    val filesProcessed: Long?,
    val durationSec: Long?,
)
