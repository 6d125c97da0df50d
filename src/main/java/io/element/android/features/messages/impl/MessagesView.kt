package io.element.android.features.messages.impl

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.actionlist.ActionListEvent
import io.element.android.features.messages.impl.actionlist.ActionListState
import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.link.Link
import io.element.android.features.messages.impl.link.LinkEvent
import io.element.android.features.messages.impl.link.LinkView
import io.element.android.features.messages.impl.link.linkifiedText
import io.element.android.features.messages.impl.selection.SelectionCapabilities
import io.element.android.features.messages.impl.timeline.SelectionState
import io.element.android.features.messages.impl.topbars.SelectionModeTopBar
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.features.messages.impl.messagecomposer.AttachmentsBottomSheet
import io.element.android.features.messages.impl.messagecomposer.ComposerEmojiPicker
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.messages.impl.timeline.components.TimelineItemRowActionLambda
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryView
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.coroutines.flow.distinctUntilChanged
import ua.tubody.messenger.R

/**
 * The room screen: the room's name, its timeline (newest at the bottom; older events load when the
 * top is reached) and the composer. A tap on a message shows the actions offered on it; a long press
 * selects it (selection mode, with its own top bar); a link in a text opens once [LinkView] lets it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessagesView(
    state: MessagesState,
    actionListState: ActionListState,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
    onCreatePollClick: () -> Unit,
    onShareLocationClick: () -> Unit,
    modifier: Modifier = Modifier,
    onRoomDetailsClick: () -> Unit,
    onJoinCallClick: (() -> Unit)? = null,
    onReportMessage: (EventId, UserId) -> Unit,
    /** A message's content was clicked; true when what it shows was opened (a location), else its actions are shown. */
    onEventContentClick: (isLive: Boolean, event: TimelineItem.Event) -> Boolean = { _, _ -> false },
) {
    (actionListState.target as? ActionListState.Target.Success)?.let { target ->
        AlertDialog(
            onDismissRequest = { actionListState.eventSink(ActionListEvent.Clear) },
            confirmButton = {},
            text = {
                Column {
                    Row {
                        QUICK_REACTIONS.forEach { emoji ->
                            TextButton(onClick = {
                                actionListState.eventSink(ActionListEvent.Clear)
                                state.eventSink(MessagesEvent.ToggleReaction(target.event.eventOrTransactionId, emoji))
                            }) { Text(emoji) }
                        }
                    }
                    target.actions.forEach { action ->
                        TextButton(onClick = {
                            actionListState.eventSink(ActionListEvent.Clear)
                            state.eventSink(MessagesEvent.HandleAction(action, target.event))
                        }) { Text(action.name) }
                    }
                }
            },
        )
    }
    val showReactionSummary = remember(state) { MessagesView11Reference(state, 2) }
    val selection = state.timelineState.selectionState as? SelectionState.Active
    Scaffold(
        modifier = modifier,
        topBar = {
            if (selection != null) {
                MessagesSelectionTopBar(state, selection, onReportMessage)
            } else TopAppBar(
                title = { Text(state.roomName ?: state.roomId.value, Modifier.clickable(onClick = onRoomDetailsClick)) },
                actions = {
                    // The room's call button; a thread's screen has none.
                    if (onJoinCallClick != null) {
                        IconButton(onClick = onJoinCallClick) {
                            Icon(ImageVector.vectorResource(R.drawable.ic_compound_video_call), stringResource(R.string.action_call))
                        }
                    }
                },
            )
        },
        bottomBar = { MessageComposerView(state.composerState, emojiPickerRenderer, Modifier.imePadding()) },
    ) { padding ->
        TimelineView(
            state = state.timelineState,
            // In selection mode a tap selects or unselects; a long press enters it.
            onEventClick = {
                if (selection != null) {
                    it.eventId?.let { id -> state.timelineState.eventSink(TimelineEvent.ToggleSelection(id)) }
                } else if (!onEventContentClick(state.timelineState.isLive, it)) {
                    actionListState.eventSink(ActionListEvent.ComputeForMessage(it, isPinned = false))
                }
            },
            onEventLongClick = { event ->
                if (state.timelineState.canSelect(event)) state.timelineState.eventSink(TimelineEvent.ToggleSelection(event.eventId!!))
            },
            onLinkClick = { state.linkState.eventSink(LinkEvent.OnLinkClick(it)) },
            onReactionClick = { event, key -> state.eventSink(MessagesEvent.ToggleReaction(event.eventOrTransactionId, key)) },
            onReactionLongClick = { event, key -> showReactionSummary(key, event) },
            modifier = Modifier.padding(padding),
        )
    }
    ReactionSummaryView(state.reactionSummaryState)
    state.timelineState.sendFailureDialogEvent?.let { event -> SendFailureDialog(event, state) }
    val uriHandler = LocalUriHandler.current
    LinkView(state.linkState, onLinkValid = { uriHandler.openUri(it.url) })
    AttachmentsBottomSheet(state.composerState, onLocationClick = onShareLocationClick, onPollClick = onCreatePollClick)
}

/** The items of a timeline, newest at the bottom. */
@Composable
fun TimelineView(
    state: TimelineState,
    onEventClick: (TimelineItem.Event) -> Unit,
    onReactionClick: (TimelineItem.Event, String) -> Unit,
    onReactionLongClick: (TimelineItem.Event, String) -> Unit,
    modifier: Modifier = Modifier,
    onEventLongClick: (TimelineItem.Event) -> Unit = {},
    onLinkClick: (Link) -> Unit = {},
) {
    val listState = rememberLazyListState()
    LaunchedEffect(listState, state.hasMoreToLoadBackwards) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { (lastVisible, firstVisible) ->
                if (state.hasMoreToLoadBackwards && lastVisible != null && lastVisible >= state.timelineItems.lastIndex) {
                    state.eventSink(TimelineEvent.LoadMore(Timeline.PaginationDirection.BACKWARDS))
                }
                if (!listState.isScrollInProgress) state.eventSink(TimelineEvent.OnScrollFinished(firstVisible))
            }
    }
    LazyColumn(
        state = listState,
        reverseLayout = true,
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        items(state.timelineItems, key = { it.identifier() }) { item ->
            when (item) {
                is TimelineItem.Event -> TimelineEventRow(item, state, onEventClick, onEventLongClick, onLinkClick, onReactionClick, onReactionLongClick)
                is TimelineItem.GroupedEvents -> item.events.forEach {
                    TimelineEventRow(it, state, onEventClick, onEventLongClick, onLinkClick, onReactionClick, onReactionLongClick)
                }
                is TimelineItem.Virtual -> Unit
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TimelineEventRow(
    event: TimelineItem.Event,
    state: TimelineState,
    onClick: (TimelineItem.Event) -> Unit,
    onLongClick: (TimelineItem.Event) -> Unit,
    onLinkClick: (Link) -> Unit,
    onReactionClick: (TimelineItem.Event, String) -> Unit,
    onReactionLongClick: (TimelineItem.Event, String) -> Unit,
) {
    val text = when (val content = event.content) {
        is TimelineItemTextBasedContent -> content.formattedBody.toString()
        is TimelineItemStateContent -> content.body
        is TimelineItemLocationContent -> content.description ?: "${content.location.lat}, ${content.location.lon}"
        else -> ""
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        horizontalAlignment = if (event.isMine) Alignment.End else Alignment.Start,
    ) {
        if (!event.isMine) Text(event.senderDisplayName ?: event.senderId.extractedDisplayName, style = MaterialTheme.typography.labelSmall)
        // A selected message is highlighted; the links of a text open through [onLinkClick].
        val isSelected = (state.selectionState as? SelectionState.Active)?.selectedEventIds?.contains(event.eventId) == true
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A location shows its pin and its description (else its coordinates); its click opens it.
            if (event.content is TimelineItemLocationContent) Icon(ImageVector.vectorResource(R.drawable.ic_compound_location_pin), null)
            Text(
                text = (event.content as? TimelineItemTextBasedContent)?.let { linkifiedText(it, onLinkClick) } ?: AnnotatedString(text),
                modifier = Modifier
                    .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
                    .combinedClickable(onClick = { onClick(event) }, onLongClick = { onLongClick(event) })
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
        // A failed send: its click offers to send it again or to remove it.
        if (event.localSendState is LocalEventSendState.Failed) {
            TextButton(onClick = { TimelineItemRowActionLambda(event, state.eventSink, 4).invoke() }) {
                Text(stringResource(R.string.common_sending_failed), color = MaterialTheme.colorScheme.error)
            }
        }
        // The thread started on this event: its summary opens the thread.
        if (event.threadReplyCount > 0) {
            TextButton(onClick = { TimelineItemRowActionLambda(event, state.eventSink, 8).invoke() }) {
                Text(pluralStringResource(R.plurals.screen_timeline_thread_summary_replies, event.threadReplyCount, event.threadReplyCount))
            }
        }
        if (event.reactions.isNotEmpty()) {
            Row {
                event.reactions.forEach { reaction ->
                    // A tap toggles the reaction; a long press shows who reacted.
                    Text(
                        text = "${reaction.key} ${reaction.senders.size}",
                        modifier = Modifier
                            .combinedClickable(
                                onClick = { onReactionClick(event, reaction.key) },
                                onLongClick = { onReactionLongClick(event, reaction.key) },
                            )
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                    )
                }
            }
        }
    }
}

/**
 * The composer: the text typed, what a send does (a reply or an edit shows above), the buttons of
 * the attachment menu, of the emoji picker (drawn below while open) and of the send.
 */
@Composable
fun MessageComposerView(state: MessageComposerState, emojiPickerRenderer: DefaultEmojiPickerRenderer, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(8.dp)) {
        when (val mode = state.mode) {
            is MessageComposerMode.Reply -> SpecialModeRow(mode.replyToText) { state.eventSink(MessageComposerEvent.CloseSpecialMode) }
            is MessageComposerMode.Edit -> SpecialModeRow(mode.content) { state.eventSink(MessageComposerEvent.CloseSpecialMode) }
            MessageComposerMode.Normal -> Unit
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { state.eventSink(MessageComposerEvent.AddAttachment) }) {
                Icon(ImageVector.vectorResource(R.drawable.ic_compound_plus), stringResource(R.string.a11y_add_attachment))
            }
            TextField(
                value = state.text,
                onValueChange = { state.eventSink(MessageComposerEvent.UpdateText(it)) },
                modifier = Modifier.weight(1f),
            )
            val emojiLabel = stringResource(R.string.a11y_open_emoji_picker)
            TextButton(
                onClick = { state.eventSink(MessageComposerEvent.OpenEmojiPicker) },
                modifier = Modifier.semantics { contentDescription = emojiLabel },
            ) { Text(EMOJI_BUTTON) }
            TextButton(enabled = state.canSend, onClick = { state.eventSink(MessageComposerEvent.SendMessage) }) {
                Text(stringResource(R.string.action_send))
            }
        }
        ComposerEmojiPicker(state, emojiPickerRenderer, maxHeight = 300.dp)
    }
}

@Composable
private fun SpecialModeRow(text: String, onClose: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, modifier = Modifier.weight(1f), maxLines = 1, style = MaterialTheme.typography.bodySmall)
        TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) }
    }
}

/** What can be done with a message whose sending failed: send it again, or remove it. */
@Composable
private fun SendFailureDialog(event: TimelineItem.Event, state: MessagesState) {
    val close = { state.timelineState.eventSink(TimelineEvent.HideSendFailureDialog) }
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.common_sending_failed)) },
        confirmButton = {
            TextButton(onClick = {
                close()
                state.eventSink(MessagesEvent.RetrySend(event))
            }) { Text(stringResource(R.string.action_retry)) }
        },
        dismissButton = {
            TextButton(onClick = {
                close()
                state.eventSink(MessagesEvent.AbortSend(event))
            }) { Text(stringResource(R.string.action_remove)) }
        },
    )
}

/**
 * The top bar of selection mode: the actions offered on the [selection]'s messages, each leaving
 * the mode first; a report opens the report screen for the message ([onReportMessage]).
 */
@Composable
private fun MessagesSelectionTopBar(state: MessagesState, selection: SelectionState.Active, onReportMessage: (EventId, UserId) -> Unit) {
    val selected = state.timelineState.timelineItems
        .flatMap { (it as? TimelineItem.GroupedEvents)?.events ?: listOfNotNull(it as? TimelineItem.Event) }
        .filter { it.eventId in selection.selectedEventIds }
    val exit = { state.timelineState.eventSink(TimelineEvent.ExitSelectionMode) }
    fun onSingle(action: TimelineItemAction): () -> Unit = {
        exit()
        selected.singleOrNull()?.let { state.eventSink(MessagesEvent.HandleAction(action, it)) }
    }
    SelectionModeTopBar(
        count = selection.selectedEventIds.size,
        capabilities = SelectionCapabilities.of(selected),
        onClose = exit,
        onEdit = onSingle(TimelineItemAction.Edit),
        onForward = onSingle(TimelineItemAction.Forward),
        onDelete = {
            exit()
            selected.forEach { state.eventSink(MessagesEvent.HandleAction(TimelineItemAction.Redact, it)) }
        },
        onCopyText = onSingle(TimelineItemAction.CopyText),
        onCopyLink = onSingle(TimelineItemAction.CopyLink),
        onPin = onSingle(TimelineItemAction.Pin),
        onUnpin = onSingle(TimelineItemAction.Unpin),
        onReport = {
            exit()
            selected.singleOrNull()?.let { event -> event.eventId?.let { onReportMessage(it, event.senderId) } }
        },
    )
}

/** The face drawn on the emoji picker's button. */
private const val EMOJI_BUTTON = "\uD83D\uDE00"

/** The reactions offered at once on a message. */
private val QUICK_REACTIONS = listOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02")
