/*
 * Describes one mail folder with its total and unread counts and an optional role.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailFolder(
    val id: String,
    val name: String,
    val role: String?,
    val totalEmails: Int,
    val unreadEmails: Int,
) {
    companion object {
        /**
         * These are fixed lowercase role names, and set lookups are case-sensitive, so "Inbox" is
         * not a member.
         */
        val SYSTEM_ROLES = setOf("inbox", "sent", "drafts", "archive", "junk", "trash", "flagged")
    }
}
