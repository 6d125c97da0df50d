/*
 * Quota, status and send limit for one entry of accessible_mailboxes.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailAccessibleMailbox(
    val email: String,
    val quotaBytes: Long,
    val suspended: Boolean,
    val isOfficial: Boolean,
    val dailySendLimit: Int,
)
