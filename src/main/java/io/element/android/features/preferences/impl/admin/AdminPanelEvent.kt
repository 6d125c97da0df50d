/*
 * Defines the closed set of events an admin panel can receive. Each one is a value object whose
 * fields are the inputs for one action on sections, user search, a user's account, devices or
 * alerts. Because the interface is sealed, a when over these events can be exhaustive without an
 * else branch.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

sealed interface AdminPanelEvent {
    data class SelectSection(val section: AdminPanelSection) : AdminPanelEvent
    data class SearchUsers(val query: String) : AdminPanelEvent
    data class SelectUser(
        val user: TuBodyAdminUser?,
    ) : AdminPanelEvent

    data class LockUser(
        val userId: String,
        val reason: String?,
    ) : AdminPanelEvent

    data class UnlockUser(val userId: String) : AdminPanelEvent
    data class RenameUser(
        val userId: String,
        val displayName: String,
    ) : AdminPanelEvent

    data class ChangeUsername(
        val userId: String,
        val username: String,
    ) : AdminPanelEvent

    data class ClearAvatar(val userId: String) : AdminPanelEvent

    // Property order drives equals/hashCode/toString; the public constructor takes the flags first.
    data class ResetPassword private constructor(
        val userId: String,
        val manualPassword: String?,
        val generate: Boolean,
        val logoutDevices: Boolean,
    ) : AdminPanelEvent {
        /**
         * Arguments are reordered into the private primary constructor, so positional calls pass
         * userId, generate, logoutDevices, then manualPassword.
         */
        constructor(
            userId: String,
            generate: Boolean,
            logoutDevices: Boolean,
            manualPassword: String?,
        ) : this(userId, manualPassword, generate, logoutDevices)
    }

    data class LogoutAllDevices(val userId: String) : AdminPanelEvent
    data class DeleteDevice(
        val userId: String,
        val deviceId: String,
    ) : AdminPanelEvent

    /**
     * Both IDs are carried as given, and nothing here checks that they match.
     */
    data class DeactivateUser(
        val userId: String,
        val confirmUserId: String,
    ) : AdminPanelEvent

    data class FilterUsers(val status: String) : AdminPanelEvent
    data class SelectRange(val range: String) : AdminPanelEvent
    data class AcknowledgeAlert(val alertId: String) : AdminPanelEvent
    /**
     * target is typed Any, so this event places no constraint on what is passed.
     */
    data class Open(val target: Any) : AdminPanelEvent
    /**
     * These payload-free events are single instances whose toString is their name.
     */
    data object ClearBanner : AdminPanelEvent
    data object DismissPasswordResult : AdminPanelEvent
    data object RefreshCurrentSection : AdminPanelEvent
}
