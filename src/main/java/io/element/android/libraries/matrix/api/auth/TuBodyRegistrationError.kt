package io.element.android.libraries.matrix.api.auth

/**
 * Why an account registration failed; each value has its own message on the registration screen.
 */
enum class TuBodyRegistrationError {
    LOGIN_TAKEN,
    INVALID_LOGIN,
    INVALID_PASSWORD,
    REGISTRATION_CLOSED,
    EXTRA_VERIFICATION_REQUIRED,
    RATE_LIMITED,
    CONNECTION_FAILED,
    SIGN_IN_REQUIRED;

    companion object {
        /** The server's answer for a login that is already in use. */
        val USERNAME_UNAVAILABLE = LOGIN_TAKEN
    }
}
