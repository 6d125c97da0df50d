package io.element.android.features.login.impl.screens.createaccount

import io.element.android.libraries.matrix.api.auth.TuBodyRegistrationError

import kotlin.text.Regex

/**
 * Only a confirmed TAKEN blocks submitting; UNKNOWN availability is allowed. Passwords need at
 * least 8 characters, and the display name may be at most 256 characters.
 */
data class TuBodyRegistrationState(
    /** The account's display name; mandatory (1–256 characters). */
    val displayName: String,
    /** The account login (the `localpart`) to register. */
    val login: String,
    val password: String,
    /** The password confirmation; must match [password]. */
    val confirmation: String,
    /** Live availability of [login], so the screen can show it without submitting. */
    val availability: LoginAvailability,
    /** Whether a registration attempt is in flight (the form ignores events meanwhile). */
    val submitting: Boolean,
    /** The last submission's error. */
    val error: TuBodyRegistrationError?,
    val eventSink: (TuBodyRegistrationEvent) -> Unit,
) {
    /** Whether the form is complete and valid enough to submit. */
    val canSubmit: Boolean
        get() = !submitting &&
            error != TuBodyRegistrationError.SIGN_IN_REQUIRED &&
            displayName.isNotBlank() &&
            displayName.length <= 256 &&
            isValidLogin(login) &&
            password.length >= 8 &&
            password == confirmation &&
            availability != LoginAvailability.TAKEN

    /**
     * Matches one or more lowercase letters, digits or any of . _ = + / -.
     */
    companion object {
        /** Characters allowed in a lowercase Matrix login. */
        val matrixLogin = Regex("[a-z0-9._=+/\\-]+")
    }
}
