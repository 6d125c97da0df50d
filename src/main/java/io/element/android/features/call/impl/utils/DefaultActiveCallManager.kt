package io.element.android.features.call.impl.utils

import io.element.android.features.call.api.CallData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Knows the call this device has joined, if any: the call screens report a join and an end.
 */
class DefaultActiveCallManager {
    private val _joinedCall = MutableStateFlow<CallData?>(null)

    /** The call this device is in; null when none. */
    val activeCall: StateFlow<CallData?> = _joinedCall.asStateFlow()

    fun joinedCall(callData: CallData) {
        Timber.d("Joined call in ${callData.roomId}")
        _joinedCall.value = callData
    }

    /** Clears the joined call, unless another call was joined meanwhile. */
    fun onCallEnded(callData: CallData) {
        Timber.d("Call ended in ${callData.roomId}")
        _joinedCall.compareAndSet(callData, null)
    }
}
