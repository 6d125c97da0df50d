package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.link.LinkState
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryState
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionState
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarMessage
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * The room screen: the room's name and avatar, its timeline, its composer, the summary of a message's
 * reactions, the sheet of a reaction to add, the link clicked in a message and the snackbar.
 */
data class MessagesState(
    val roomId: RoomId,
    val roomName: String?,
    val composerState: MessageComposerState,
    val timelineState: TimelineState,
    val reactionSummaryState: ReactionSummaryState,
    val linkState: LinkState,
    /** The room's avatar (the mention suggestions show it). */
    val roomAvatar: AvatarData,
    /** The emoji sheet of a reaction to add. */
    val customReactionState: CustomReactionState,
    /** What the screen's snackbar shows (a failed send or command, ...). */
    val snackbarMessage: SnackbarMessage?,
    val eventSink: (MessagesEvent) -> Unit,
)
