/*
 * A coroutine-block callback chosen by `id` that writes into `state2`. Id 0 resets the preview: it
 * stops and clears the ringtone and clears the failure flag. The other ids read `state`'s value as
 * a linking step and derive a new value for `state2`; a step of no matching kind leaves `state2`
 * unchanged. The block returns `Unit` without suspending, so `continuation` is never used.
 */
package io.element.android.features.messages.impl.appearance

import android.media.Ringtone
import androidx.compose.runtime.MutableState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.linknewdevice.LinkDesktopStep
import io.element.android.libraries.matrix.api.linknewdevice.LinkMobileStep
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class RoomAlertsViewKtRoomAlertsViewLambda(
    private val state: MutableState<Ringtone?>,
    private val state2: MutableState<Boolean>,
    val id: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    public override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        @Suppress("UNCHECKED_CAST")
        val target = state2 as MutableState<Any?>
        @Suppress("UNCHECKED_CAST")
        val stepValue = (state as MutableState<Any?>).value
        when (this.id) {
            // Same reset the view runs when `previewUri` changes.
            0 -> {
                (state.value as Ringtone?)?.stop()
                state.value = null
                state2.value = false
            }

            // Only a `QrScanned` step stores its `checkCodeSender`; other steps write nothing.
            1 -> {
                stepValue as LinkMobileStep?
                if (stepValue is LinkMobileStep.QrScanned) {
                    target.value = stepValue.checkCodeSender
                }
            }

            // Maps the mobile step to `AsyncData`: `CreatingQrCode` becomes `Loading(null)`,
            // `QrReady` becomes `Success(Unit)`, and `Error` becomes `Failure` with its
            // `errorType`; a null step writes nothing.
            2 -> {
                stepValue as LinkMobileStep?
                if (stepValue != null) {
                    if (stepValue is LinkMobileStep.Uninitialized) {
                        // `Uninitialized` does not overwrite a `Loading` already in progress.
                        if (target.value !is AsyncData.Loading<*>) {
                            target.value = AsyncData.Uninitialized
                        }
                    } else if (stepValue is LinkMobileStep.CreatingQrCode) {
                        target.value = AsyncData.Loading(null)
                    } else if (stepValue is LinkMobileStep.QrReady) {
                        target.value = AsyncData.Success(Unit)
                    } else {
                        if (stepValue is LinkMobileStep.Error) {
                            target.value = AsyncData.Failure(stepValue.errorType, null)
                        }
                    }
                }
            }

            else -> {
                // Any other id reads a desktop step; only `InvalidQrCode` stores a failure
                // wrapping its `error`.
                stepValue as LinkDesktopStep?
                if (stepValue is LinkDesktopStep.InvalidQrCode) {
                    target.value = AsyncAction.Failure(Exception(stepValue.error))
                }
            }
        }
        return Unit
    }
}
