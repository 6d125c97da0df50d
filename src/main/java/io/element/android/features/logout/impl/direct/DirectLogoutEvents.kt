package io.element.android.features.logout.impl.direct

/** What a direct sign-out can be asked: confirm first, then sign out (anyway when the server fails). */
sealed interface DirectLogoutEvents {
    data object RequestLogout : DirectLogoutEvents
    data class Logout(val ignoreSdkError: Boolean) : DirectLogoutEvents
    data object CloseDialogs : DirectLogoutEvents
}
