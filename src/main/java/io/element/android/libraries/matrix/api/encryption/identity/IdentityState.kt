package io.element.android.libraries.matrix.api.encryption.identity

/**
 * The trust state of the cryptographic identity of a user.
 */
enum class IdentityState {
    Verified,
    Pinned,
    PinViolation,
    VerificationViolation,
}
