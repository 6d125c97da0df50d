/*
 * Two suspend helpers answer an incoming pending close-friend request by accepting or declining it
 * through TuBodyFriendsController. Both use the requestId carried in the IncomingPending status.
 * After a successful call, the notification for that request is cancelled through
 * TuBodyFriendsNotificationHelper with the same requestId and the given Context. After a failure
 * the notification is left in place, and feedbackText receives unavailableText for
 * ServiceUnavailable or genericErrorText otherwise.
 */
package io.element.android.features.userprofile.shared

import android.content.Context
import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$IncomingPending`
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`

internal suspend fun acceptCloseFriendRequest(
    friendsController: TuBodyFriendsController,
    status: `TuBodyFriendshipStatus$IncomingPending`,
    context: Context,
    unavailableText: String,
    genericErrorText: String,
    feedbackText: MutableState<String?>,
) {
    val requestId = status.requestId
    val r = friendsController.acceptRequest(requestId)
    // The notification is cancelled only on success, so after a failure it stays shown.
    if (r.isSuccess) {
        TuBodyFriendsNotificationHelper.cancelNotification(context, requestId)
    }
    if (r.exceptionOrNull() != null) {
        feedbackText.value = if (r.exceptionOrNull() is `TuBodyFriendsException$ServiceUnavailable`) unavailableText else genericErrorText
    }
}

internal suspend fun declineCloseFriendRequest(
    friendsController: TuBodyFriendsController,
    status: `TuBodyFriendshipStatus$IncomingPending`,
    context: Context,
    unavailableText: String,
    genericErrorText: String,
    feedbackText: MutableState<String?>,
) {
    val requestId = status.requestId
    // Mirrors acceptCloseFriendRequest step for step; only the controller call differs.
    val r = friendsController.declineRequest(requestId)
    if (r.isSuccess) {
        TuBodyFriendsNotificationHelper.cancelNotification(context, requestId)
    }
    if (r.exceptionOrNull() != null) {
        feedbackText.value = if (r.exceptionOrNull() is `TuBodyFriendsException$ServiceUnavailable`) unavailableText else genericErrorText
    }
}
