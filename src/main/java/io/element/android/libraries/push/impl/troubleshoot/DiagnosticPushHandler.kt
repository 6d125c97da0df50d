package io.element.android.libraries.push.impl.troubleshoot

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells the push loop-back test that its test push came back through the push handler. */
class DiagnosticPushHandler {
    private val _state = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val state: SharedFlow<Unit> = _state

    fun handlePush() {
        _state.tryEmit(Unit)
    }

    companion object {
        /** The event and room ids of the test push, which no room holds. */
        const val TEST_EVENT_ID = "\$THIS_IS_A_FAKE_EVENT_ID"
        const val TEST_ROOM_ID = "!testroom:localhost"
    }
}
