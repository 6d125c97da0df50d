// Stand-in for the chat SDK's notifications: the sender of a notified event.
package org.gallarel.rustcomponents.sdk

class NotificationSenderInfo(
    val displayName: String?,
    val avatarUrl: String?,
    val isNameAmbiguous: Boolean,
)
