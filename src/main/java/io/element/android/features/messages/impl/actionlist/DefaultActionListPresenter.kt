package io.element.android.features.messages.impl.actionlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.secretchat.SecretChatRestrictions
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.secretchat.SecretChat
import io.element.android.libraries.matrix.api.timeline.Timeline
import kotlinx.collections.immutable.toImmutableList

/**
 * The actions offered on a timeline item the user picked: reply and forward on a sent event, edit
 * and delete on an own message, pin or unpin, copy of a text; in a thread no pinning, and in a
 * secret chat none of the actions its rules hide ([SecretChatRestrictions]).
 */
class DefaultActionListPresenter(
    private val room: BaseRoom,
    private val timelineMode: Timeline.Mode,
) : Presenter<ActionListState> {
    /** What the graph's node factories build the presenter from ([Impl] holds the rest). */
    interface Factory {
        fun create(timelineMode: Timeline.Mode): DefaultActionListPresenter

        typealias Impl = `DefaultActionListPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ActionListState {
        val roomInfo by room.roomInfoFlow.collectAsState()
        var target by remember { mutableStateOf<ActionListState.Target>(ActionListState.Target.None) }
        return ActionListState(target) { event ->
            target = when (event) {
                is ActionListEvent.ComputeForMessage -> {
                    val actions = actionsFor(event.event, event.isPinned, SecretChat.isSecret(roomInfo.topic))
                    if (actions.isEmpty()) ActionListState.Target.None else ActionListState.Target.Success(event.event, actions.toImmutableList())
                }
                ActionListEvent.Clear -> ActionListState.Target.None
            }
        }
    }

    private fun actionsFor(event: TimelineItem.Event, isPinned: Boolean, isSecretChat: Boolean): List<TimelineItemAction> {
        val isSent = event.eventId != null
        val isText = event.content is TimelineItemTextBasedContent
        val actions = buildList {
            if (isSent) add(TimelineItemAction.Reply)
            if (isSent) add(TimelineItemAction.Forward)
            if (event.isMine && isText) add(TimelineItemAction.Edit)
            if (isSent && timelineMode == Timeline.Mode.Live) add(if (isPinned) TimelineItemAction.Unpin else TimelineItemAction.Pin)
            if (isText) add(TimelineItemAction.CopyText)
            if (isSent) add(TimelineItemAction.ViewSource)
            if (event.isMine) add(TimelineItemAction.Redact)
        }
        return if (isSecretChat) actions.filterNot { it in SecretChatRestrictions.blockedActions } else actions
    }
}
