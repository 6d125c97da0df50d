package io.element.android.call.impl.rtc

import kotlinx.coroutines.launch

/**
 * Either launches the screen-share shutdown or opens one of the media session's subscriptions, selected by [classId].
 */
internal class RustMatrixRtcMediaSessionTasks(
    private val session: RustMatrixRtcMediaSession,
    private val classId: Int,
) : Function0<Any> {
    /**
     * Class 0 returns Unit at once. Classes 1 to 3 return the subscription that the matching pump
     * consumes.
     */
    override fun invoke(): Any {
        return when (classId) {
            0 -> {
                // Class 5 turns screen sharing off in callScope, so invoke does not wait for it.
                session.callScope.launch { RustMatrixRtcMediaSessionPumpTiles(session, 5)() }
                Unit
            }

            1 -> {
                session.mediaSession.roster()
            }

            2 -> {
                session.mediaSession.localState()
            }

            else -> {
                session.mediaSession.interruptions()
            }
        }
    }
}
