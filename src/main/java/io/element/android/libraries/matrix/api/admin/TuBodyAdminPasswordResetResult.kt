/*
 * Holds the result of a password reset. The temporary password may be null, but the warning text
 * never is.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminPasswordResetResult(
    val userId: String,
    val temporaryPassword: String?,
    val e2eeWarning: String,
    val logoutDevices: Boolean,
)
