package io.element.android.libraries.matrix.api.user

/** A status set by the user: an emoji and a short text. */
data class UserStatus(
    val emoji: String,
    val text: String,
)
