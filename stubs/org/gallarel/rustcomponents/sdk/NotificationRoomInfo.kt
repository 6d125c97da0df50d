// Stand-in for the chat SDK's notifications: the room of a notified event.
package org.gallarel.rustcomponents.sdk

/**
 * Plain class here, compared by identity, unlike the SDK's data class.
 */
class NotificationRoomInfo(
    val displayName: String,
    val avatarUrl: String?,
    val canonicalAlias: String?,
    val topic: String?,
    val joinRule: JoinRule?,
    @get:JvmName("getJoinedMembersCount_s_VKNKU") val joinedMembersCount: Long,
    @get:JvmName("getActiveServiceMembersCount_s_VKNKU") val activeServiceMembersCount: Long,
    val serviceMembers: List<String>,
    @get:JvmName("isEncrypted") val isEncrypted: Boolean?,
    val isDirect: Boolean,
    val isSpace: Boolean,
    val isDm: Boolean,
    val canSendMessage: Boolean,
)
