package io.element.android.features.roommembermoderation.impl

/** What a moderator can do to a member: see the profile, or remove the member from the room. */
enum class ModerationAction {
    DisplayProfile,
    KickUser,
}
