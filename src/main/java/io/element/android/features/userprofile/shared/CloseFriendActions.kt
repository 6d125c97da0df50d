/*
 * Three suspend helpers each run one friendship call on a TuBodyFriendsController for the given
 * user and turn a failure into a message in feedbackText. The caller supplies both message texts
 * and the state holder. A ServiceUnavailable error picks unavailableText, and every other error
 * picks genericErrorText. On success nothing is written, so feedbackText keeps whatever value it
 * held before.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`

internal suspend fun removeCloseFriend(
    friendsController: TuBodyFriendsController,
    friendUserId: UserId,
    unavailableText: String,
    genericErrorText: String,
    feedbackText: MutableState<String?>,
) {
    // The controller is passed the raw string held in UserId.value, not the UserId wrapper.
    val result = friendsController.removeFriend(friendUserId.value)
    if (result.exceptionOrNull() != null) {
        val error = result.exceptionOrNull()
        // Only the ServiceUnavailable subtype gets its own text; any other exception, whatever its
        // type, falls through to genericErrorText.
        feedbackText.value = if (error is `TuBodyFriendsException$ServiceUnavailable`) {
            unavailableText
        } else {
            genericErrorText
        }
    }
}

internal suspend fun sendCloseFriendRequest(
    friendsController: TuBodyFriendsController,
    friendUserId: UserId,
    unavailableText: String,
    genericErrorText: String,
    feedbackText: MutableState<String?>,
) {
    // The failure mapping is the same as in removeCloseFriend; only the controller call differs.
    val result = friendsController.sendFriendRequest(friendUserId.value)
    if (result.exceptionOrNull() != null) {
        val error = result.exceptionOrNull()
        feedbackText.value = if (error is `TuBodyFriendsException$ServiceUnavailable`) {
            unavailableText
        } else {
            genericErrorText
        }
    }
}

internal suspend fun cancelCloseFriendRequest(
    friendsController: TuBodyFriendsController,
    friendUserId: UserId,
    unavailableText: String,
    genericErrorText: String,
    feedbackText: MutableState<String?>,
) {
    // The failure mapping is the same as in removeCloseFriend; only the controller call differs.
    val result = friendsController.cancelRequest(friendUserId.value)
    if (result.exceptionOrNull() != null) {
        val error = result.exceptionOrNull()
        feedbackText.value = if (error is `TuBodyFriendsException$ServiceUnavailable`) {
            unavailableText
        } else {
            genericErrorText
        }
    }
}
