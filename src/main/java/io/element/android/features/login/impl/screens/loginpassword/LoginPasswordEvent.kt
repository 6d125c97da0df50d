package io.element.android.features.login.impl.screens.loginpassword

/** What the password login screen sends its presenter. */
sealed interface LoginPasswordEvent {
    data class SetLogin(val login: String) : LoginPasswordEvent

    data class SetPassword(val password: String) : LoginPasswordEvent

    data object Submit : LoginPasswordEvent

    data object ClearError : LoginPasswordEvent
}
