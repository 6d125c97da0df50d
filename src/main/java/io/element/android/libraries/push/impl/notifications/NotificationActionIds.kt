package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.core.meta.BuildMeta

/**
 * The actions of the app's notification intents (dismiss, mark read, quick reply, the test
 * notification's click), unique to this app so that no other app's broadcast matches them.
 */
class NotificationActionIds(
    @Suppress("unused") private val buildMeta: BuildMeta?,
) {
    val dismissSummary = "$PREFIX.DISMISS_SUMMARY_ACTION"
    val dismissRoom = "$PREFIX.DISMISS_ROOM_NOTIF_ACTION"
    val dismissEvent = "$PREFIX.DISMISS_EVENT_NOTIF_ACTION"
    val markRoomRead = "$PREFIX.MARK_ROOM_READ_ACTION"
    val smartReply = "$PREFIX.SMART_REPLY_ACTION"
    val diagnostic = "$PREFIX.DIAGNOSTIC"

    private companion object {
        const val PREFIX = "ua.tubody.messenger.NotificationActions"
    }
}
