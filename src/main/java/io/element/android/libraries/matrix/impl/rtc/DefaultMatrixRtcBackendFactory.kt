package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlin.time.Duration.Companion.seconds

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
     * Applies to each IdentityLookup.lookup call on its own, not to a batch of lookups.
     */
    companion object {
        /** Upper bound for a single identity lookup. */
        val IDENTITY_LOOKUP_TIMEOUT = 10.seconds
    }
}
