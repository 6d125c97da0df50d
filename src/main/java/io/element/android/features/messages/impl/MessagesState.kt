package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.libraries.matrix.api.core.RoomId

/** The room screen: the room's name, its timeline and its composer. */
data class MessagesState(
    val roomId: RoomId,
    val roomName: String?,
    val composerState: MessageComposerState,
    val timelineState: TimelineState,
    val eventSink: (MessagesEvent) -> Unit,
)
