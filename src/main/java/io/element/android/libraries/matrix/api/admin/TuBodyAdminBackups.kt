/*
 * Admin backup report with three optional backup groups, each paired with an optional schedule
 * string, plus optional restic, integrity and error details.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminBackups(
    val available: Boolean,
    val updatedAtMillis: Long?,
    val postgresSchedule: String?,
    val friendsSchedule: String?,
    val configsSchedule: String?,
    val postgres: TuBodyAdminBackupGroup?,
    val friends: TuBodyAdminBackupGroup?,
    val configs: TuBodyAdminBackupGroup?,
    val integrityStatus: String?,
    val lastError: String?,
    val restic: TuBodyAdminResticBackup?,
    val stale: Boolean,
)
