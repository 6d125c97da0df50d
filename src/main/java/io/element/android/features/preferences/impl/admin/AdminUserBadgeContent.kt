/*
 * Draws one badge for one admin user: the role badge when classId is 0, otherwise the status pill.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.Composable

import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

private class AdminUserBadgeContent(
    private val classId: Int,
    private val user: TuBodyAdminUser,
    private val v: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> UserRoleBadge(user)
            else -> UserStatusPill(user)
        }
    }
}
