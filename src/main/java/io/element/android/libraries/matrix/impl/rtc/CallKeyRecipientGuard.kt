package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.encryption.identity.isAViolation
import org.gallarel.rtc.FfiToDeviceRecipient

/**
 * Decides which to-device recipients may receive a MatrixRTC call key.
 *
 * A recipient with a blank or wildcard (`*`) device id is refused. Recipients of the own user
 * are allowed. Any other user is allowed only if a valid user id can be built, its identity
 * state can be read and that state is not a violation. Users in violation are refused and
 * reported through [onIdentityChanged].
 */
class CallKeyRecipientGuard(
    val ownUserId: String,
    val identityOf: suspend (UserId) -> Result<IdentityState?>,
    val onIdentityChanged: (Set<String>) -> Unit,
) {
    companion object {
        /** Event types carrying MatrixRTC call keys. */
        val CALL_KEY_TYPES = setOf(
            "org.gallarel.msc4143.rtc.encryption_key",
            "io.element.call.encryption_keys",
        )
    }

    /** Outcome for a single recipient. */
    enum class Verdict { ALLOWED, REFUSED, IDENTITY_CHANGED }

    data class Decision(
        val allowed: List<FfiToDeviceRecipient>,
        val refused: List<FfiToDeviceRecipient>,
        val identityChangedUsers: Set<String>,
    )

    /**
     * Partition a recipient list into the ones allowed to receive a call-key and the ones
     * refused. Order-preserving; the identity of each distinct userId is looked up only once.
     */
    suspend fun decide(recipients: List<FfiToDeviceRecipient>): Decision {
        val cache = LinkedHashMap<String, Verdict>()
        val allowed = mutableListOf<FfiToDeviceRecipient>()
        val refused = mutableListOf<FfiToDeviceRecipient>()

        for (recipient in recipients) {
            val verdict = when {
                // Device checks run first, so a blank or "*" device of the own user is refused
                // too.
                recipient.deviceId.isBlank() || recipient.deviceId == "*" -> Verdict.REFUSED
                // Own-user recipients skip the lookup and never enter the cache, so they never
                // appear in identityChangedUsers.
                recipient.userId == ownUserId -> Verdict.ALLOWED
                else -> cache.getOrPut(recipient.userId) { verdictFor(recipient.userId) }
            }
            if (verdict == Verdict.ALLOWED) {
                allowed.add(recipient)
            } else {
                refused.add(recipient)
            }
        }
        /**
         * Each user appears once, in first-seen order; recipients for alice, bob, alice with alice
         * in violation give {alice}.
         */
        val identityChangedUsers = cache
            .filterValues { it == Verdict.IDENTITY_CHANGED }
            .keys

        /**
         * The callback runs at most once per decide call, and only when some user is in violation.
         */
        if (identityChangedUsers.isNotEmpty()) {
            onIdentityChanged(identityChangedUsers)
        }

        return Decision(
            allowed = allowed,
            refused = refused,
            identityChangedUsers = identityChangedUsers,
        )
    }

    suspend fun verdictFor(userId: String): Verdict {
        // An id that UserId rejects is refused without calling identityOf.
        val validatedId = runCatching { UserId(userId) }.getOrNull()
            ?: return Verdict.REFUSED
        // A thrown exception and a failed Result both end as REFUSED, and so does a null state.
        val identity = runCatching { identityOf(validatedId) }
            .getOrElse { Result.failure(it) }
            .getOrNull() ?: return Verdict.REFUSED
        return when {
            identity.isAViolation() -> Verdict.IDENTITY_CHANGED
            else -> Verdict.ALLOWED
        }
    }
}
