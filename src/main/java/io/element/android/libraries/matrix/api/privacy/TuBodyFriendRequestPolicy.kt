package io.element.android.libraries.matrix.api.privacy

/**
 * Who may send a friend request.
 */
enum class TuBodyFriendRequestPolicy {
    EVERYONE,
    NOBODY,
}
