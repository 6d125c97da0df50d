package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import org.gallarel.rtc.MatrixBackend

// ---------------------------------------------------------------------------
// Default factory
// ---------------------------------------------------------------------------

/**
 * Factory for the MatrixRTC backend, working with the given [dispatchers].
 */
class DefaultMatrixRtcBackendFactory(
    val dispatchers: CoroutineDispatchers,
) {
    /**
     * The call engine's backend over the session of [client], living in [sessionScope]: call keys
     * go only to recipients whose identity is known and not in violation (looked up through the
     * client's encryption service); the users found in violation are reported to
     * [onIdentityChanged].
     */
    fun create(
        client: RustMatrixClient,
        sessionScope: CoroutineScope,
        onIdentityChanged: (Set<String>) -> Unit = {},
    ): MatrixBackend = SdkMatrixBackend(
        client = client.innerClient,
        sessionScope = sessionScope,
        dispatchers = dispatchers,
        keyGuard = CallKeyRecipientGuard(client.sessionId.value, IdentityLookup(client.encryptionService)::lookup, onIdentityChanged),
    )

    /**
     * Applies to each IdentityLookup.lookup call on its own, not to a batch of lookups.
     */
    companion object {
        /** Upper bound for a single identity lookup. */
        val IDENTITY_LOOKUP_TIMEOUT = 10.seconds
    }
}
