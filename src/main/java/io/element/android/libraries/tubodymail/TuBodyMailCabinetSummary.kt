/*
 * Summarizes a user's mailbox: whether one exists, its address, the unread count and whether it is
 * suspended.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailCabinetSummary(
    val hasMailbox: Boolean,
    val email: String?,
    val unreadCount: Int,
    val isSuspended: Boolean,
)
