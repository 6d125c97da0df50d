/*
 * Immutable value for one friend request: sender and recipient IDs, a peer user ID with optional
 * profile fields, and creation time.
 */
package io.element.android.libraries.matrix.api.friends

data class TuBodyFriendRequest(
    val id: String,
    val fromUserId: String,
    val toUserId: String,
    val peerUserId: String,
    val peerDisplayName: String?,
    val peerAvatarUrl: String?,
    val peerUsername: String?,
    val createdAtMillis: Long,
)
