package io.element.android.call.impl.rtc

import org.gallarel.rtc.MediaSession

/**
 * Reads the next value of one of the media session's subscriptions for its pump
 * ([RustMatrixRtcMediaSession.pump]): [classId] 0 the tile roster, 1 the local state, 2 the
 * interruptions; null once the session has ended.
 */
internal class RustMatrixRtcMediaSessionPumpCallback(
    private val session: RustMatrixRtcMediaSession,
    private val classId: Int,
) : suspend (Any) -> Any? {
    override suspend fun invoke(subscription: Any): Any? =
        (subscription as MediaSession.MediaSubscription<*>).next()
}
