package io.element.android.features.securityandprivacy.impl.root

import io.element.android.libraries.architecture.AsyncAction

/** Who may join the room, who sees its history, whether it is encrypted, its address; the save under way. */
data class SecurityAndPrivacyState(
    val joinRule: String,
    val historyVisibility: String,
    val isEncrypted: Boolean,
    val address: String?,
    val hasChanges: Boolean,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (SecurityAndPrivacyEvent) -> Unit,
) {
    companion object {
        val JOIN_RULES = listOf("invite", "knock", "restricted", "public")
        val HISTORY_VISIBILITIES = listOf("shared", "invited", "joined", "world_readable")
    }
}

sealed interface SecurityAndPrivacyEvent {
    data class ChangeJoinRule(val joinRule: String) : SecurityAndPrivacyEvent

    data class ChangeHistoryVisibility(val visibility: String) : SecurityAndPrivacyEvent

    /** Encryption cannot be turned off again once on. */
    data object EnableEncryption : SecurityAndPrivacyEvent

    data object Save : SecurityAndPrivacyEvent
}
