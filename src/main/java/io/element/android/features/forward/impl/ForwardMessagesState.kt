package io.element.android.features.forward.impl

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId

/** The forwarding under way, and what to send it. */
data class ForwardMessagesState(
    val forwardAction: AsyncAction<List<RoomId>>,
    val eventSink: (ForwardMessagesEvent) -> Unit,
)
