/*
 * Holds the account returned by HttpTuBodyMailApi.me. email and personalEmail are null when the
 * server sends them blank or omits them, and addressChange is null when its object is absent.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailAccount(
    val hasMailbox: Boolean,
    val email: String?,
    val quotaBytes: Long,
    val suspended: Boolean,
    val isOfficial: Boolean,
    val dailySendLimit: Int,
    val serviceEnabled: Boolean,
    val accessAllowed: Boolean,
    val isOwner: Boolean,
    val domain: String,
    val mailServer: String,
    val jmapUrl: String,
    val verifiedOfficialSenders: Set<String>,
    val accessibleMailboxes: List<TuBodyMailAccessibleMailbox>,
    val personalEmail: String?,
    val addressChange: TuBodyMailAddressChangeStatus?,
    val previousAddresses: List<TuBodyMailPreviousAddress>,
)
