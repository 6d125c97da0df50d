/*
 * Holds mail preferences: signature, notification switch, sync interval in minutes, remote-image
 * default and blocked senders.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailLocalSettings(
    val signature: String,
    val notificationsEnabled: Boolean,
    val syncIntervalMinutes: Int,
    val loadRemoteImagesByDefault: Boolean,
    val blockedSenders: Set<String>,
)
