// Stand-in for the chat SDK's notifications: one resolved notification.
package org.gallarel.rustcomponents.sdk

class NotificationItem(
    val event: MessageType,
    val rawEvent: String,
    val senderInfo: NotificationSenderInfo,
    val roomInfo: NotificationRoomInfo,
    @get:JvmName("isNoisy") val isNoisy: Boolean?,
    val hasMention: Boolean?,
    val threadId: String?,
    val actions: List<Action>?,
)
