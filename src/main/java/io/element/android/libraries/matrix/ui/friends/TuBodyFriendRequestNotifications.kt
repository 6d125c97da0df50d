package io.element.android.libraries.matrix.ui.friends

import android.content.Context
import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository

/**
 * The friend request ids already notified in this process. They are the notification helper's
 * own record (it adds each id it posts), so a request is notified once whichever session sees it.
 */
val DefaultTuBodyFriendsRepository.notifiedRequestIds: MutableSet<String>
    get() = TuBodyFriendsNotificationHelper.notifiedRequestIds

/**
 * Posts the notification of an incoming friend [request], named after the sender; false when it
 * was not posted (already notified, or notifications not allowed).
 */
fun showTuBodyFriendRequestNotification(context: Context, request: TuBodyFriendRequest): Boolean =
    TuBodyFriendsNotificationHelper.showIncomingRequestNotification(
        context,
        request.id,
        request.peerDisplayName ?: request.peerUsername ?: request.peerUserId,
        request.toUserId,
        false,
    )
