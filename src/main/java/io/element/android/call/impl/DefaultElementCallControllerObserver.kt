/*
 * Runs one of several coroutine bodies for DefaultElementCallController. Some branches collect
 * flows and hand each value to an ElementCallStateCollector branch, some end the call, and branch
 * 2 finishes the interruption hold. StartObserversCollector starts branch 2 when new interruptions
 * appear. Every branch but the last returns Unit; the last waits for the call state to go away.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.impl.rtc.RustMatrixRtcMediaSessionExternalSyntheticLambda0
import io.element.android.call.ui.SpeakingPulsesKtPulses2Lambda1
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Coroutine bodies launched by the controller; [classId] selects which one runs.
 */
class DefaultElementCallControllerObserver(
    private val controller: DefaultElementCallController,
    private val classId: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (classId) {
            0 -> {
                // Proximity blanking is allowed only while a call state exists, the app is in the
                // foreground and picture-in-picture is off. distinctUntilChanged passes on only
                // changes, so entering picture-in-picture turns true into false once, and
                // collector branch 0 refreshes the wake lock once.
                combine(
                    controller._state,
                    controller._isInPictureInPicture,
                    controller.lifecycleListener.isAppInForeground,
                ) { state, isInPictureInPicture, isAppInForeground ->
                    state != null && !isInPictureInPicture && isAppInForeground
                }.distinctUntilChanged().collect(ElementCallStateCollector(controller, 0))
            }

            1 -> {
                controller.endCall(true)
            }

            2 -> {
                // If the job is cancelled during this delay, as StartObserversCollector does when
                // interruptions clear, nothing below runs.
                delay(DefaultElementCallController.INTERRUPTION_HOLD)
                // Clearing the reference lets StartObserversCollector start a new hold the next
                // time interruptions appear while none are shown.
                controller.interruptionHoldJob = null
                val signalling = controller._state.value?.signalling
                    ?: MatrixRtcSignallingHealth.Reachable
                controller.updateState { copy(signalling = signalling, interruptions = persistentListOf()) }
            }

            3 -> {
                controller.endCall(false)
            }

            4 -> {
                // coroutineScope returns only after every coroutine started by the
                // SpeakingPulsesKtPulses2Lambda1 body has finished.
                coroutineScope(SpeakingPulsesKtPulses2Lambda1(controller, 16))
            }

            5 -> {
                // Branches 5 and 6 copy the device list and the selected device into the call
                // state through collector branches 2 and 3.
                controller.audioDeviceController.devices.collect(ElementCallStateCollector(controller, 2))
            }

            6 -> {
                controller.audioDeviceController.selectedDevice.collect(ElementCallStateCollector(controller, 3))
            }

            7 -> {
                val call = controller.call
                if (call != null) {
                    try {
                        call.videoCapture.switchCamera(RustMatrixRtcMediaSessionExternalSyntheticLambda0(call, 2))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.w(e, "MatrixRTC: failed to switch camera")
                    }
                }
            }

            else -> {
                // Suspends until state emits null and returns that null.
                return controller.state.first { it == null }
            }
        }
        return Unit
    }
}
