package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings

/**
 * Sealed, so every event is declared here and an exhaustive when over them fails to compile until
 * each added case is handled.
 */
sealed interface TuBodyMailEvent {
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
    data class SaveLocalSettings(val settings: TuBodyMailLocalSettings) : TuBodyMailEvent
    /**
     * Payload-free actions are data objects: one shared instance each, equal only to itself, with
     * its name as toString.
     */
    data object SaveDraftNow : TuBodyMailEvent
    data object SendMessage : TuBodyMailEvent
    data object SignOutOfMail : TuBodyMailEvent
    data class UpdateDesiredLocalPart(val value: String) : TuBodyMailEvent
}
