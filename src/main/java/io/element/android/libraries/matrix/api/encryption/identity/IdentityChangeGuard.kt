package io.element.android.libraries.matrix.api.encryption.identity

import io.element.android.libraries.matrix.api.core.UserId
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Process-wide access to per-session identity lookups, so that non-UI components (the send
 * pipeline) can find recipients whose identity changed.
 */
object IdentityChangeGuard {

    /** Identity lookup per session user; a session without one is not checked. */
    @JvmField
    val lookups = ConcurrentHashMap<UserId, suspend (UserId) -> IdentityState?>()

    /**
     * Returns the distinct [identities] (other than the sender themselves) whose identity state
     * is a violation, i.e. the recipients to which delivery must be refused.
     *
     * It is fail-closed:
     * - If the lookup throws, treat as changed.
     * - If the user has no known identity (`null`), do not treat as changed.
     *
     * If no lookup is registered for [sender] the function returns an empty list: the guard
     * does not act.
     */
    suspend fun changedIdentities(sender: UserId, identities: List<UserId>): List<UserId> {
        val lookup = lookups[sender] ?: return emptyList()
        // The sender is dropped and duplicates removed first, so each recipient is looked up once
        // and listed at most once.
        return identities
            .filterNot { it.value == sender.value }
            .distinct()
            .mapNotNull { userId ->
                try {
                    // A null state means no known identity, so that user is left out and never
                    // blocks delivery; only a thrown lookup or a violating state blocks.
                    val state = lookup(userId) ?: return@mapNotNull null
                    if (isAViolation(state)) userId else null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // Do not pass over in silence: treat it as changed so that it is not delivered.
                    userId
                }
            }
    }
}
