package io.element.android.features.home.impl

import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController

/** The user's date-letter profile: the letters waiting for an answer, the friend requests the user got. */
data class DateLetterProfile(val items: List<DateLetterProfileItem>)

/** One letter of the profile: the friend request it carries ([requestId] is that request's id). */
data class DateLetterProfileItem(val requestId: String, val request: TuBodyFriendRequest)

/**
 * Refreshes the user's friends (from the server with [forceRefresh]) and gives the date-letter
 * profile made of the friend requests received; null without a friends controller.
 */
internal suspend fun TuBodyFriendsController?.getDateLetterProfile(forceRefresh: Boolean): Result<DateLetterProfile>? {
    val controller = this ?: return null
    return controller.refresh(forceRefresh).map {
        DateLetterProfile(controller.snapshotFlow.value.incomingRequests.map { DateLetterProfileItem(it.id, it) })
    }
}
