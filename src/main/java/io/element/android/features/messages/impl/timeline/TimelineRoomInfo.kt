package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.typing.TypingNotificationState
import io.element.android.features.roomcall.api.RoomCallState
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.room.PredecessorRoom
import kotlinx.collections.immutable.ImmutableList

/**
 * What the rows of a timeline need to know of its room: whose session reads it, whether it is a
 * direct chat (no sender names; read ticks), its name, whether read receipts are drawn, whether
 * it is a thread's timeline (no thread summaries), whether the user may react, the room's call,
 * its pinned events, who is typing and the room it replaced.
 */
data class TimelineRoomInfo(
    val sessionId: SessionId,
    val isDm: Boolean,
    val renderReadReceipts: Boolean,
    val name: String?,
    val isThreaded: Boolean,
    val userHasPermissionToSendReaction: Boolean,
    val roomCallState: RoomCallState,
    val pinnedEventIds: ImmutableList<EventId>,
    val typingNotificationState: TypingNotificationState,
    val predecessorRoom: PredecessorRoom?,
)
