/*
 * Collects one flow of a RustMatrixRtcMediaSession into the matching ElementCallStateCollector
 * branch, so each session property reaches the controller's state. Each invocation keeps
 * collecting until its flow ends or its coroutine is cancelled. Every classId from 9 up collects
 * the audio test tone.
 */
package io.element.android.call.impl

import io.element.android.call.impl.rtc.RustMatrixRtcMediaSession
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlin.time.Duration.Companion.milliseconds

/**
 * Forwards one flow of the media session to the controller; [classId] selects which flow.
 */
class StartObserversLambda(
    private val session: RustMatrixRtcMediaSession,
    private val controller: DefaultElementCallController,
    private val classId: Int,
) : suspend () -> Unit {
    @OptIn(FlowPreview::class)
    override suspend fun invoke() {
        when (classId) {
            0 -> session.tiles.collect(ElementCallStateCollector(controller, 8))
            1 -> session.isCameraEnabled.collect(ElementCallStateCollector(controller, 5))
            2 -> session.isScreenSharing.collect(ElementCallStateCollector(controller, 6))
            3 -> session.isFrontCamera.collect(ElementCallStateCollector(controller, 7))
            4 -> session.interruptions.collect(ElementCallStateCollector(controller, 9))
            5 -> {
                // Only the tile part of localState is passed on. distinctUntilChanged stops other
                // localState changes from rewriting ownTile.
                session.localState
                    .map { it.tile }
                    .distinctUntilChanged()
                    .collect(ElementCallStateCollector(controller, 10))
            }
            6 -> {
                // sample forwards only the latest value of each 100 ms window, so audio levels
                // reach the state at most ten times a second and the values in between are
                // dropped. sample is a preview API, hence the opt-in.
                session.audioLevels
                    .sample(100.milliseconds)
                    .collect(ElementCallStateCollector(controller, 11))
            }
            7 -> session.receiveStats.collect(ElementCallStateCollector(controller, 12))
            8 -> session.isMicrophoneMuted.collect(ElementCallStateCollector(controller, 13))
            else -> session.isAudioTestToneEnabled.collect(ElementCallStateCollector(controller, 14))
        }
    }
}
