package io.element.android.features.logout.impl

/** What the sign-out screen sends its presenter. */
sealed interface LogoutEvents {
    /** Signs out; [ignoreSdkError] signs out locally even when the server fails. */
    data class Logout(val ignoreSdkError: Boolean) : LogoutEvents

    data object CloseDialogs : LogoutEvents
}
