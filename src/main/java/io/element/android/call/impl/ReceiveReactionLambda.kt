/*
 * Carries two unrelated suspend bodies, and the constructor used decides which one runs. The first
 * delivers a received call reaction after a delay and can play its sound. The second checks admin
 * access through DefaultTuBodyAdminRepository and may reuse a recent answer. The reaction field
 * holds the MatrixRtcReaction in the first case and the repository in the second. Both bodies read
 * playsSound, each with its own meaning.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcReaction
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class ReceiveReactionLambda : suspend (CoroutineScope) -> Any? {
    private val classId: Int

    /**
     * Milliseconds to wait before the reaction is delivered; the admin check sets it to 0.
     */
    val spread: Long
    val playsSound: Boolean
    val controller: DefaultElementCallController?
    val event: MatrixRtcCallEvent.Reaction?
    val reaction: Any?

    constructor(
        spread: Long,
        playsSound: Boolean,
        controller: DefaultElementCallController,
        event: MatrixRtcCallEvent.Reaction,
        reaction: MatrixRtcReaction,
    ) {
        this.classId = 0
        this.spread = spread
        this.playsSound = playsSound
        this.controller = controller
        this.event = event
        this.reaction = reaction
    }

    constructor(
        repository: DefaultTuBodyAdminRepository,
        playsSound: Boolean,
    ) {
        this.classId = 1
        this.spread = 0L
        this.controller = null
        this.event = null
        this.reaction = repository
        this.playsSound = playsSound
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (classId) {
            0 -> {
                val sound = (event as MatrixRtcCallEvent.Reaction).sound
                val controller = controller as DefaultElementCallController
                // The delay comes before both the sound and the emission, so the reaction arrives
                // spread milliseconds late whether or not sound is on.
                delay(spread)
                if (playsSound) {
                    val soundEffectRenderer = controller.soundEffectRenderer
                    // With no renderer, nothing is played or logged. A false return means the
                    // renderer declined, and the log message gives eight playing sounds as the
                    // cause.
                    if (soundEffectRenderer != null && !soundEffectRenderer.playReaction(sound)) {
                        Timber.i(
                            StringBuilder().append("ElementCall: reaction sound ").append(sound)
                                .append(" not played, eight already are").toString(),
                        )
                    }
                }
                // The reaction is emitted even when its sound was not played.
                controller._reactions.emit(reaction as MatrixRtcReaction)
                return Unit
            }

            else -> {
                // Admin access check; here the flag forces a fresh check instead of reusing a recent result.
                val repository = reaction as DefaultTuBodyAdminRepository
                // This value serves as the current time and is compared against lastAccessCheckMs.
                val now = DefaultTuBodyAdminRepository1.invoke()
                val current = repository._accessStateFlow.value
                // The cached answer is returned only when the check is not forced, a check has run
                // before, it is under 120 000 ms old, and the state is not Unknown. Example: last
                // check at 1 000 000 and now 1 100 000 gives 100 000, so the cached state is
                // returned. Now 1 130 000 gives 130 000, so a fresh check runs.
                if (!playsSound && repository.lastAccessCheckMs > 0L && now - repository.lastAccessCheckMs < 120_000L &&
                    current !is TuBodyAdminAccessState.Unknown
                ) {
                    return current
                }
                // Only one fresh check runs at a time. If the body throws, withLock still releases
                // the mutex.
                return repository.mutex.withLock {
                    val session = repository.sessionStore.getSession(repository.matrixClient.sessionId)
                    val accessToken = session?.accessToken
                    // A missing session or a blank token counts as Denied. The timestamp is still
                    // stored, so Denied is reused like any other known answer until the window
                    // ends.
                    if (accessToken.isNullOrBlank()) {
                        repository._accessStateFlow.value = TuBodyAdminAccessState.Denied
                        repository.lastAccessCheckMs = DefaultTuBodyAdminRepository1.invoke()
                        TuBodyAdminAccessState.Denied
                    } else {
                        // If getMe throws, the state and timestamp keep their old values and the
                        // exception propagates to the caller.
                        val accessState = repository.api.getMe(accessToken)
                        repository._accessStateFlow.value = accessState
                        // The timestamp is taken after the request returns, so the window starts
                        // when the answer arrives.
                        repository.lastAccessCheckMs = DefaultTuBodyAdminRepository1.invoke()
                        accessState
                    }
                }
            }
        }
    }
}
