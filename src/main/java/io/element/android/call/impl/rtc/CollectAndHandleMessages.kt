package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcCallEvent
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/** Handles the call's messages until the flow ends (this device left), then runs [onEnded]. */
suspend fun Flow<MatrixRtcCallEvent>.collectAndHandleMessages(onEnded: suspend () -> Unit) {
    collect { Timber.d("MatrixRTC: call message $it") }
    onEnded()
}
