/*
 * Acts as the dispose step of a Compose disposable effect on the call screen. Whatever is cleaned
 * up when the effect leaves composition depends on the mode it was built with, and the session ID
 * is read from the presenter's call data only for logging.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.DisposableEffectResult
import timber.log.Timber

internal class CallScreenSyncStateDisposable(
    private val callScreenPresenter: CallScreenPresenter,
    private val mode: Int,
) : DisposableEffectResult {
    override fun dispose() {
        // Mode 0 only logs a warning and leaves the in-call state alone; every other value takes
        // the else branch.
        when (mode) {
            0 -> {
                Timber.w(
                    "No MatrixClient found for sessionId, can't send call notification: " +
                        callScreenPresenter.callData.sessionId
                )
            }

            else -> {
                Timber.d(
                    "Stopped observing sync state in-call for sessionId: " +
                        callScreenPresenter.callData.sessionId
                )
                // Resetting the flag here ties the in-call state to the effect's lifetime, so
                // leaving the composition ends it.
                callScreenPresenter.appForegroundStateService.updateIsInCallState(false)
            }
        }
    }
}
