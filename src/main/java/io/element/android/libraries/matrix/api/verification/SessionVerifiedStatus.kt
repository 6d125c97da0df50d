package io.element.android.libraries.matrix.api.verification

/** Whether this session is verified, as far as the client knows yet. */
sealed interface SessionVerifiedStatus {
    data object Unknown : SessionVerifiedStatus

    data object NotVerified : SessionVerifiedStatus

    data object Verified : SessionVerifiedStatus
}
