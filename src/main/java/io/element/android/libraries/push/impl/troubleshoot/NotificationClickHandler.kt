package io.element.android.libraries.push.impl.troubleshoot

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells the notification test that the user tapped its test notification. */
class NotificationClickHandler {
    private val _state = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val state: SharedFlow<Unit> = _state

    fun handleNotificationClick() {
        _state.tryEmit(Unit)
    }
}
