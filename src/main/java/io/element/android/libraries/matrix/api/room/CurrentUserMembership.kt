package io.element.android.libraries.matrix.api.room

/**
 * The membership of the current user in a room.
 */
enum class CurrentUserMembership {
    INVITED,
    JOINED,
    LEFT,
    KNOCKING,
    BANNED,
}
