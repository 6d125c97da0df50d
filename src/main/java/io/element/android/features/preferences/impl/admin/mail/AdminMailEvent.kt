/*
 * Defines the closed set of actions for managing admin mailboxes, each a value object holding only
 * the inputs its action needs. Because the interface is sealed, a `when` over AdminMailEvent can
 * be checked for exhaustiveness.
 */
package io.element.android.features.preferences.impl.admin.mail

sealed interface AdminMailEvent {
    data class UpdateSearch(val query: String) : AdminMailEvent

    /**
     * Every field except email is nullable and defaults to null, so an event can name only some of
     * them. How a null is read is up to the handler.
     */
    data class UpdateMailbox(
        val email: String,
        val quotaBytes: Long? = null,
        val suspended: Boolean? = null,
        val isOfficial: Boolean? = null,
        val dailySendLimit: Int? = null,
    ) : AdminMailEvent

    // The events below are the ones the admin mail screen and its handler name; the minified
    // build kept only the two above in this file.
    data object Refresh : AdminMailEvent
    data object DismissMessage : AdminMailEvent
    data class SetServiceEnabled(val enabled: Boolean) : AdminMailEvent
    data class AddReservedName(val name: String) : AdminMailEvent
    data class RemoveReservedName(val name: String) : AdminMailEvent
    data class SetUserAccess(val userId: String, val allowed: Boolean) : AdminMailEvent
    /**
     * The quota here is an Int named in megabytes, while UpdateMailbox takes a Long named in
     * bytes, so a value moved between the two needs converting.
     */
    data class CreateMailbox(
        val userId: String,
        val address: String,
        val quotaMb: Int,
        val isOfficial: Boolean,
        val dailySendLimit: Int,
    ) : AdminMailEvent
    /**
     * extraMembers is a plain list, so it may be empty or hold duplicates unless the handler
     * checks it.
     */
    data class CreateServiceMailbox(
        val quotaMb: Int,
        val dailySendLimit: Int,
        val address: String,
        val extraMembers: List<String>,
    ) : AdminMailEvent
    data class DeleteMailbox(val email: String) : AdminMailEvent
    data class AddAlias(val email: String, val alias: String) : AdminMailEvent
    data class RequestInspect(val email: String) : AdminMailEvent
    data object CancelInspectPrompt : AdminMailEvent
    data object ExitInspect : AdminMailEvent
    data class InspectSearch(val query: String) : AdminMailEvent
    data object InspectCloseMessage : AdminMailEvent
    data object InspectAllowRemoteImages : AdminMailEvent
    data class ConfirmInspectAuth(val email: String, val password: String, val reason: String) : AdminMailEvent
    data class InspectSelectFolder(val folderId: String, val title: String) : AdminMailEvent
    data class InspectOpenMessage(val messageId: String) : AdminMailEvent
    /**
     * Both strings are passed on as given, with no check made here.
     */
    data class InspectDownloadAttachment(val blobId: String, val name: String) : AdminMailEvent
}
