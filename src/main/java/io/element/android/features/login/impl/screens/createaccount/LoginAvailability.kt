package io.element.android.features.login.impl.screens.createaccount

/** Whether a login can still be registered, as last checked with the server. */
enum class LoginAvailability {
    UNKNOWN,
    CHECKING,
    AVAILABLE,
    TAKEN,
}
