package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import io.element.android.call.impl.DefaultElementCallController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A coroutine body that the minifier merged across the call screen's callers, chosen by
 * [classId]. Id 19 starts sharing the screen of the call's media session with the capture
 * consent ([value], the screen capture token) the user gave.
 */
class `SpeakingPulsesKt$Pulses$2$1`(
    private val receiver: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            19 -> {
                val token = value as MatrixRtcScreenCaptureToken
                (receiver as DefaultElementCallController).call?.setScreenShareEnabled(true, token)
            }
            else -> throw IllegalArgumentException("no coroutine body with id $classId")
        }
    }
}
