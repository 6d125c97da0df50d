/*
 * Defines the closed set of actions the mail screen can raise, each as an immutable value. Actions
 * that carry input are data classes, and actions with no input are data objects. Because the
 * interface is sealed, a `when` that must be exhaustive over it has to name every case or add an
 * else branch. Adding an event therefore forces each such `when` to be updated.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings

sealed interface TuBodyMailEvent {
    /**
     * folderId is nullable, so a selection can carry no folder id while still supplying a title
     * and the flaggedOnly choice.
     */
    data class SelectFolder(val folderId: String?, val title: String, val flaggedOnly: Boolean) : TuBodyMailEvent
    data class ToggleFlagged(val messageId: String, val flagged: Boolean) : TuBodyMailEvent
    data class SwitchMailbox(val email: String) : TuBodyMailEvent
    data class UpdateAddressChangeInput(val value: String) : TuBodyMailEvent
    data class UnblockSender(val email: String) : TuBodyMailEvent
    data class UpdateSearchQuery(val query: String) : TuBodyMailEvent
    data class UpdateComposeTo(val value: String) : TuBodyMailEvent
    data class UpdateComposeCc(val value: String) : TuBodyMailEvent
    data class UpdateComposeBcc(val value: String) : TuBodyMailEvent
    data class UpdateComposeSubject(val value: String) : TuBodyMailEvent
    data class UpdateComposeBody(val value: String) : TuBodyMailEvent
    /**
     * Carries a whole TuBodyMailLocalSettings value rather than one field per setting.
     */
    data class SaveLocalSettings(val settings: TuBodyMailLocalSettings) : TuBodyMailEvent
    /**
     * Data objects have a single instance and a readable toString, so these payload-free events
     * compare equal without fields.
     */
    data object SaveDraftNow : TuBodyMailEvent
    data object SendMessage : TuBodyMailEvent
    data object SignOutOfMail : TuBodyMailEvent
    data class UpdateDesiredLocalPart(val value: String) : TuBodyMailEvent
    data class OpenMessage(val messageId: String) : TuBodyMailEvent
    data class ArchiveMessage(val messageId: String) : TuBodyMailEvent
    data class DeleteMessage(val messageId: String) : TuBodyMailEvent
    /**
     * Pairs a blob id with a name, separate from the message ids used by the message events above.
     */
    data class DownloadAttachment(val blobId: String, val name: String) : TuBodyMailEvent
    data class BlockSender(val email: String) : TuBodyMailEvent
    data class AddAttachment(val attachment: TuBodyMailAttachmentDraft) : TuBodyMailEvent
    /**
     * Refers to an attachment by Int position rather than by an identifier, so two events with the
     * same index compare equal.
     */
    data class RemoveAttachment(val index: Int) : TuBodyMailEvent
    data class CreateCustomFolder(val name: String) : TuBodyMailEvent
    data class DeleteCustomFolder(val folderId: String) : TuBodyMailEvent
    data object Refresh : TuBodyMailEvent
    data object PullToRefresh : TuBodyMailEvent
    data object DismissBanner : TuBodyMailEvent
    data object CreateMailbox : TuBodyMailEvent
    data object CloseDetail : TuBodyMailEvent
    data object OpenComposeNew : TuBodyMailEvent
    data object OpenReply : TuBodyMailEvent
    data object OpenReplyAll : TuBodyMailEvent
    data object OpenForward : TuBodyMailEvent
    data object CloseCompose : TuBodyMailEvent
    data object OpenSettings : TuBodyMailEvent
    data object CloseSettings : TuBodyMailEvent
    data object OpenAccount : TuBodyMailEvent
    data object OpenPrivacy : TuBodyMailEvent
    data object CloseSubPage : TuBodyMailEvent
    data object OpenAddressChange : TuBodyMailEvent
    data object CloseAddressChange : TuBodyMailEvent
    data object ConfirmAddressChange : TuBodyMailEvent
    data object ReconnectMail : TuBodyMailEvent
    data object AllowRemoteImagesForOpenMessage : TuBodyMailEvent
}
