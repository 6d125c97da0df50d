package io.element.android.features.call.impl.utils

import io.element.android.features.call.api.CallData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Knows the call this device has joined, if any, and the call ringing it: the call screens report
 * a join and an end, the incoming call screen an answer or a decline.
 */
class DefaultActiveCallManager {
    private val _joinedCall = MutableStateFlow<CallData?>(null)

    /** The call this device is in; null when none. */
    val activeCall: StateFlow<CallData?> = _joinedCall.asStateFlow()

    private val _incomingCall = MutableStateFlow<CallData?>(null)

    /** The call ringing this device; null when none. */
    val incomingCall: StateFlow<CallData?> = _incomingCall.asStateFlow()

    fun joinedCall(callData: CallData) {
        Timber.d("Joined call in ${callData.roomId}")
        _joinedCall.value = callData
        // Joining the ringing call answers it.
        _incomingCall.compareAndSet(callData, null)
    }

    /** Clears the joined call, unless another call was joined meanwhile. */
    fun onCallEnded(callData: CallData) {
        Timber.d("Call ended in ${callData.roomId}")
        _joinedCall.compareAndSet(callData, null)
    }

    /** A call rings this device; false, and no ring, while this device is already in a call or being rung. */
    fun registerIncomingCall(callData: CallData): Boolean {
        if (_joinedCall.value != null) return false
        return _incomingCall.compareAndSet(null, callData)
    }

    /** Stops the ring of [callData]; false when it no longer rings. */
    fun declineIncomingCall(callData: CallData): Boolean {
        Timber.d("Declined call in ${callData.roomId}")
        return _incomingCall.compareAndSet(callData, null)
    }
}
