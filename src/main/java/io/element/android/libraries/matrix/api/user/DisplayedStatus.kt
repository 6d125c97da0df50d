package io.element.android.libraries.matrix.api.user

/** The status line shown under a user's name. */
sealed interface DisplayedStatus {
    /** A status the user set themselves. */
    data class UserSet(val status: UserStatus) : DisplayedStatus
}
