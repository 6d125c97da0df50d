package io.element.android.features.login.impl.login

/** How the user signs in on the chosen server once it answered. */
sealed interface LoginMode {
    /** With a login and password (the chat server offers only this). */
    data object PasswordLogin : LoginMode

    /** The account is created on the server first. */
    data object AccountCreation : LoginMode
}
