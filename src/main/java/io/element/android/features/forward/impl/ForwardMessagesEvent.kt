package io.element.android.features.forward.impl

import io.element.android.libraries.matrix.api.core.RoomId

sealed interface ForwardMessagesEvent {
    /** Forwards the event to the rooms picked. */
    data class ForwardTo(val roomIds: List<RoomId>) : ForwardMessagesEvent

    /** Forgets a failure once shown. */
    data object ClearError : ForwardMessagesEvent
}
