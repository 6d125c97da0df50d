// Stand-in for the chat SDK: a snapshot of a room's information.
package org.gallarel.rustcomponents.sdk

data class RoomInfo(
    val id: String,
    val displayName: String?,
    val topic: String?,
    val membership: Membership,
    val isDirect: Boolean,
    val isSpace: Boolean,
    val encryptionState: EncryptionState,
    val joinedMembersCount: ULong,
    val invitedMembersCount: ULong,
    /** Who created the room (its owners). */
    val creators: List<String> = emptyList(),
    /** Who may join the room, as its join rules state it. */
    val joinRule: JoinRule? = null,
    /** The members other than the user (joined or invited), to name and picture the room. */
    val heroes: List<RoomHero> = emptyList(),
)

data class RoomHero(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
)

data class RoomMember(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
    val membership: Membership,
)
