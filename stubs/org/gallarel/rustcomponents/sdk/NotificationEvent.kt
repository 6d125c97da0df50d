// Stand-in for the chat SDK's notifications: what a notification is about.
package org.gallarel.rustcomponents.sdk

sealed class NotificationEvent : MessageType() {
    class Timeline(val event: TimelineEvent) : NotificationEvent()

    class Invite(val sender: String) : NotificationEvent()
}
