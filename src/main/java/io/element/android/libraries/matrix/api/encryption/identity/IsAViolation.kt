package io.element.android.libraries.matrix.api.encryption.identity

/**
 * Whether the identity changed since it was pinned or verified: messages must not silently reach it.
 */
fun IdentityState.isAViolation(): Boolean =
    this == IdentityState.PinViolation || this == IdentityState.VerificationViolation

@JvmName("isAViolationOf")
fun isAViolation(state: IdentityState): Boolean = state.isAViolation()
