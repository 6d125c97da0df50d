package io.element.android.features.call.impl.utils

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Folds join state, key sending and frame snapshots into one status. Once a failure is set it is
 * never cleared, and it overrides every other state.
 */
internal class CallE2eeMonitor {
    var joined = false
    var keysSentEncrypted = false
    var framesVerified = false
    var failure: CallSecurityError? = null
    private var unprotectedSnapshots = 0

    val keySenders = linkedSetOf<String>()
    private val verifiedSenders = linkedSetOf<String>()

    fun onFrameSnapshot(snapshot: CallFrameSnapshot?) {
        // A missing snapshot resets progress without failing.
        if (snapshot == null) {
            framesVerified = false
            unprotectedSnapshots = 0
            return
        }
        // Any blocked attempt or forced enable fails immediately, regardless of the threshold.
        // Only the first failure is kept.
        if (snapshot.blockedAttempts > 0 || snapshot.forcedEnables > 0) {
            framesVerified = false
            if (failure == null) failure = CallSecurityError.FramesNotEncrypted
            return
        }
        val allProtected = snapshot.protectedSenders >= snapshot.senders &&
            snapshot.protectedReceivers >= snapshot.receivers
        if (!allProtected) {
            // Treat incomplete protection as a transient state and only fail if it persists across
            // several snapshots, while immediate blocked/forced tampering still fails above.
            framesVerified = false
            // Only a fully protected or null snapshot resets this count. Three unprotected
            // snapshots in a row set the failure.
            unprotectedSnapshots += 1
            if (unprotectedSnapshots >= UNPROTECTED_SNAPSHOT_THRESHOLD && failure == null) {
                failure = CallSecurityError.FramesNotEncrypted
            }
            // Else: non-fatal; status falls through to VerifyingMedia/WaitingForParticipants.
            return
        }
        unprotectedSnapshots = 0
        // There are senders or receivers and all are protected -> frames are encrypted.
        framesVerified = (snapshot.senders + snapshot.receivers) > 0 && snapshot.encryptionEnabled
    }

    /**
     * Checks the identity of [userId], a sender of call keys: a verified or pinned identity counts
     * the sender as keyed; when the check fails, the user leaves [checkedIdentities] so that a
     * later message checks it again.
     */
    suspend fun checkIdentity(client: RustMatrixClient, checkedIdentities: MutableSet<String>, userId: String) {
        client.encryptionService.getUserIdentity(UserId(userId), fallbackToServer = true)
            .onSuccess { state ->
                if (state == IdentityState.Verified || state == IdentityState.Pinned) verifiedSenders.add(userId)
            }
            .onFailure { checkedIdentities.remove(userId) }
    }

    val status: CallE2eeStatus
        get() {
            failure?.let { return CallE2eeStatus.Failed(it) }
            if (keysSentEncrypted && keySenders.isNotEmpty() && framesVerified) {
                return CallE2eeStatus.Encrypted(
                    participantCount = keySenders.size,
                    allParticipantsKeyed = verifiedSenders.containsAll(keySenders)
                )
            }
            if (keysSentEncrypted && keySenders.isNotEmpty()) {
                return CallE2eeStatus.VerifyingMedia
            }
            // Checking is reported only before joining and before any keys are sent. After that
            // the fallback is WaitingForParticipants.
            if (!joined && !keysSentEncrypted) {
                return CallE2eeStatus.Checking
            }
            return CallE2eeStatus.WaitingForParticipants
        }

    companion object {
        // Consecutive snapshots of incomplete participant-frame protection tolerated before
        // concluding FramesNotEncrypted.
        private const val UNPROTECTED_SNAPSHOT_THRESHOLD = 3
        private val json = Json { ignoreUnknownKeys = true }

        fun parse(message: String): JsonObject? =
            runCatching { json.parseToJsonElement(message).jsonObject }.getOrNull()

        private fun JsonObject.string(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

        /** The string value of [key] in [jsonObject]; null when absent, null or not a primitive. */
        @JvmName("stringValue")
        fun string(jsonObject: JsonObject, key: String): String? = jsonObject.string(key)
    }
}
