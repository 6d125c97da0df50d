package io.element.android.libraries.tubodymail

/**
 * A message of a mailbox seen through an operator's inspect session (read-only), as the mail
 * operator API lists it: IMAP uid and flags, the header fields as sent, and a short preview.
 */
data class TuBodyMailInspectMessage(
    val imapUid: Int,
    val subject: String?,
    val from: String?,
    val to: String?,
    val date: String?,
    val preview: String?,
    val flags: List<String>,
    val size: Long,
    val uid: String?,
) {
    /** Unread while the IMAP \Seen flag is not set. */
    val unread: Boolean
        get() = flags.none { it.equals("\\Seen", ignoreCase = true) }

    val fromName: String?
        get() = from
}
