package io.element.android.libraries.matrix.api.timeline.item.event

/**
 * How the membership of a user in a room changed.
 */
enum class MembershipChange {
    LEFT,
    INVITATION_REJECTED,
    KNOCK_RETRACTED,
}
