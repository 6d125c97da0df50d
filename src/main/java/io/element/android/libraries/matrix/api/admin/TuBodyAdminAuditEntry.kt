/*
 * Audit log record of one actor's action; targetUserId and errorReason may be null.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminAuditEntry(
    val id: Long,
    val createdAtMillis: Long,
    val actorUserId: String,
    val actionType: String,
    val targetUserId: String?,
    val result: String,
    val errorReason: String?,
)
