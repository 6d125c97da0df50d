package io.element.android.features.call.impl.utils

import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.api.CallData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The call shown on this device right now, web or native; the call screens and the native call
 * controllers report its start and its end.
 */
class DefaultCurrentCallService {
    private val _currentCall = MutableStateFlow<CallData?>(null)

    /** The call in progress on this device; null when none. */
    val currentCall: StateFlow<CallData?> = _currentCall.asStateFlow()

    fun onCallStarted(callData: CallData) {
        _currentCall.value = callData
    }

    /** Clears the current call, unless another call started meanwhile. */
    fun onCallEnded(callData: CallData) {
        _currentCall.compareAndSet(callData, null)
    }

    /**
     * The graph's factory of dependency-free call products, selected by [id]: 0 is the current
     * call service (the graph memoizes it); the others are not written yet.
     */
    class MetroFactory(private val id: Int) : Factory<Any> {
        override fun invoke(): Any = when (id) {
            0 -> DefaultCurrentCallService()
            else -> error("No product of id $id is written yet")
        }
    }
}
