/*
 * Applies camera and microphone choices to DefaultElementCallController; classId picks the action
 * and enabled carries its value. Branch 0 turns the camera on or off, branch 1 handles the
 * camera-permission answer, and every higher classId sets microphone mute. Before a call exists,
 * choices are only recorded on the controller and in _state for use at join time; with a call,
 * they are passed on to it. Each state write is a compareAndSet loop that retries until no other
 * writer got in between, and a null state stays null.
 */
package io.element.android.call.impl

import io.element.android.call.impl.services.ElementCallForegroundService
import kotlinx.coroutines.CoroutineScope

class SetCameraEnabledLambda(
    private val controller: DefaultElementCallController,
    private val enabled: Boolean,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> {
                val call = controller.call
                if (call == null) {
                    // Remembered for the join and marked as the user's own choice.
                    controller.joinsWithCamera = enabled
                    controller.isCameraChosenByUser = true
                    val state = controller._state
                    while (true) {
                        val it = state.value
                        if (state.compareAndSet(it, it?.copy(
                                isCameraEnabled = enabled
                            ))) break
                    }
                } else {
                    // When a call exists, this branch does not write _state.
                    call.setCameraEnabled(enabled)
                }
            }
            1 -> {
                val state = controller._state
                // The pending flag is read and cleared first, so it affects only this one answer.
                val pending = controller.isUpFrontCameraAnswerPending
                controller.isUpFrontCameraAnswerPending = false
                while (true) {
                    val it = state.value
                    if (state.compareAndSet(it, it?.copy(
                            isCameraPermissionGranted = enabled
                        ))) break
                }
                // On denial before a call, the join goes ahead without camera and the state shows
                // it off. During a call, nothing else changes.
                if (!enabled) {
                    if (controller.call == null) {
                        controller.joinsWithCamera = false
                        while (true) {
                            val it = state.value
                            if (state.compareAndSet(it, it?.copy(
                                    isCameraEnabled = false
                                ))) break
                        }
                    }
                } else {
                    val platform = controller.platform
                    // A grant starts ElementCallForegroundService with the platform context.
                    ElementCallForegroundService.Companion.start(
                        platform.context,
                        false
                    )
                    // In a live call the camera is turned on unless this was a pending up-front
                    // answer and the user had not chosen to join with camera. With pending false
                    // it is enabled; with pending true, only when joinsWithCamera is true.
                    if (!pending || controller.joinsWithCamera) {
                        val call = controller.call
                        if (call != null) {
                            call.setCameraEnabled(true)
                        }
                    }
                }
            }
            else -> {
                // Here enabled means muted. The state is updated even without a call, and then the
                // call is told if there is one.
                val state = controller._state
                while (true) {
                    val it = state.value
                    if (state.compareAndSet(it, it?.copy(
                            isMicrophoneMuted = enabled
                        ))) break
                }
                val call = controller.call ?: return
                call.setMicrophoneMuted(enabled)
            }
        }
    }
}
