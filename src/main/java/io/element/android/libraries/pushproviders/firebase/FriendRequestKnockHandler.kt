package io.element.android.libraries.pushproviders.firebase

import android.content.Context
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper

/**
 * Handles a friend request that came as a vendor push (not as a chat event): posts the incoming
 * request's notification, once per request id; false when it was not posted.
 */
object FriendRequestKnockHandler {
    fun handles(context: Context, roomId: String, senderDisplayName: String, targetUserId: String?): Boolean =
        TuBodyFriendsNotificationHelper.showIncomingRequestNotification(context, roomId, senderDisplayName, targetUserId, false)
}
