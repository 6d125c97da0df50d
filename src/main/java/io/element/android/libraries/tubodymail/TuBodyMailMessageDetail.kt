/*
 * Wraps a message summary with cc and bcc lists, a plain text body, an optional HTML body,
 * attachments and authentication results.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailMessageDetail(
    val summary: TuBodyMailMessageSummary,
    val cc: List<TuBodyMailAddress>,
    val bcc: List<TuBodyMailAddress>,
    val textBody: String,
    val htmlBody: String?,
    val attachments: List<TuBodyMailAttachment>,
    val authenticationResults: String?,
)
