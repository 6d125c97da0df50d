package io.element.android.features.call.impl.utils

/** A security failure that ends the call for good. */
sealed interface CallSecurityError {
    /** Media frames of the call are not protected by end-to-end encryption. */
    data object FramesNotEncrypted : CallSecurityError

    /** The call web app sent call keys without encrypting them. */
    data object KeysSentInClear : CallSecurityError

    /** A call participant's identity changed during the call. */
    data object IdentityChanged : CallSecurityError
}
