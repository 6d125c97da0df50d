package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Looks up the identity state of a user, allowing a fetch from the server, bounded to
 * [DefaultMatrixRtcBackendFactory.IDENTITY_LOOKUP_TIMEOUT]. A timeout yields a failed result.
 */
internal class IdentityLookup(private val encryptionService: RustEncryptionService) {
    suspend fun lookup(userId: UserId): Result<IdentityState?> {
        // Only a timeout becomes the failure below; a result in time passes through unchanged.
        return withTimeoutOrNull(DefaultMatrixRtcBackendFactory.IDENTITY_LOOKUP_TIMEOUT) {
            // The true flag permits a server fetch, which is why the call is time-bounded.
            encryptionService.getUserIdentity(userId, true)
        } ?: Result.failure(IllegalStateException("Identity lookup timed out"))
    }
}
