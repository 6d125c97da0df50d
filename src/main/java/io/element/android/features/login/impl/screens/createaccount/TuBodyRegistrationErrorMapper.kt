package io.element.android.features.login.impl.screens.createaccount

import io.element.android.libraries.matrix.api.auth.TuBodyRegistrationError
import org.gallarel.rustcomponents.sdk.ClientException
import java.io.IOException

/** The registration screen's error for a failed registration, from the server's error code. */
fun Throwable.toTuBodyRegistrationError(): TuBodyRegistrationError = when (this) {
    is ClientException.MatrixApi -> when (code) {
        "M_USER_IN_USE", "M_EXCLUSIVE" -> TuBodyRegistrationError.USERNAME_UNAVAILABLE
        "M_INVALID_USERNAME" -> TuBodyRegistrationError.INVALID_LOGIN
        "M_WEAK_PASSWORD", "M_PASSWORD_TOO_SHORT" -> TuBodyRegistrationError.INVALID_PASSWORD
        "M_FORBIDDEN" -> TuBodyRegistrationError.REGISTRATION_CLOSED
        "M_LIMIT_EXCEEDED" -> TuBodyRegistrationError.RATE_LIMITED
        // The account exists, but the server gave no session for it: it has to be signed in to.
        "M_NO_SESSION" -> TuBodyRegistrationError.SIGN_IN_REQUIRED
        // More stages than a plain registration (captcha, e-mail, terms).
        else -> TuBodyRegistrationError.EXTRA_VERIFICATION_REQUIRED
    }
    is IOException -> TuBodyRegistrationError.CONNECTION_FAILED
    else -> TuBodyRegistrationError.CONNECTION_FAILED
}
