package io.element.android.libraries.matrix.impl.friends

import io.element.android.libraries.matrix.api.friends.TuBodyCloseFriend
import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest

/** The friends service's `GET /list` answer. */
data class FriendsListResponse(
    val friends: List<TuBodyCloseFriend>,
    val incomingRequests: List<TuBodyFriendRequest>,
    val outgoingRequests: List<TuBodyFriendRequest>,
)
