/*
 * Immutable snapshot of a mail being composed: recipients, subject, body, attachments, and draft
 * and sending status.
 */
package io.element.android.features.preferences.impl.mail

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default, so the no-argument form is an empty mail with no draft id.
 */
data class TuBodyMailComposeState(
    val to: String = "",
    val cc: String = "",
    val bcc: String = "",
    val subject: String = "",
    val body: String = "",
    val attachments: ImmutableList<TuBodyMailAttachmentDraft> = persistentListOf(),
    val draftId: String? = null,
    val draftSavedStatus: String? = null,
    val isSending: Boolean = false,
)
