/*
 * Holds one message as shown in a list, with its flags and folder ids.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailMessageSummary(
    val id: String,
    val subject: String,
    val from: List<TuBodyMailAddress>,
    val to: List<TuBodyMailAddress>,
    val receivedAt: String,
    val preview: String,
    val isUnread: Boolean,
    val isFlagged: Boolean,
    val hasAttachment: Boolean,
    val mailboxIds: Set<String>,
    val size: Long,
    val isVerifiedOfficial: Boolean,
) {
    /**
     * Returns the first entry in from, or an address with a null name and an empty email when from
     * is empty, so it is never null.
     */
    val primarySender: TuBodyMailAddress
        get() = from.firstOrNull() ?: TuBodyMailAddress(name = null, email = "")
}
