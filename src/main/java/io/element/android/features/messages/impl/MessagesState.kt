package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.link.LinkState
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryState
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * The room screen: the room's name, its timeline, its composer, the summary of a message's reactions
 * and the link clicked in a message.
 */
data class MessagesState(
    val roomId: RoomId,
    val roomName: String?,
    val composerState: MessageComposerState,
    val timelineState: TimelineState,
    val reactionSummaryState: ReactionSummaryState,
    val linkState: LinkState,
    val eventSink: (MessagesEvent) -> Unit,
)
