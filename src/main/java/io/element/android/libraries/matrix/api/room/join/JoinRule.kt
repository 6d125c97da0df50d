package io.element.android.libraries.matrix.api.room.join

/** Who may join a room. */
sealed interface JoinRule {
    /** Only those invited. */
    data object Invite : JoinRule

    /** Anyone. */
    data object Public : JoinRule

    /** Those who ask and are let in. */
    data object Knock : JoinRule

    /** Only those invited, kept apart from the room directory. */
    data object Private : JoinRule

    /** A rule this app does not know, by its name. */
    data class Custom(val value: String) : JoinRule
}
