package io.element.android.libraries.matrix.api.room.join

/** Who may join a room. */
sealed interface JoinRule {
    /** Only those invited. */
    data object Invite : JoinRule
}
