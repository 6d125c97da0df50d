/*
 * Draws the room screen from MessagesState and sends every gesture back as an event to one of the
 * sinks: the screen's (reactions, actions, resend), the timeline's (selection, paging, scroll),
 * the composer's (mode, text, send), the link check's or the custom reaction's. MessagesView lays
 * out the action dialog, a Scaffold with either the normal or the selection top bar, the composer
 * in the bottom bar, and the overlays. MessagesViewContent and TimelineView draw the list. The
 * handle functions each handle one gesture, some closing the keyboard or giving haptic feedback
 * before sending their event. Dialogs and sheets show only while their state holds a target, and
 * their buttons clear that state before dispatching the choice.
 */
package io.element.android.features.messages.impl

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalView
import androidx.core.os.BuildCompatMerged
import io.element.android.features.messages.impl.secretchat.SecretChatRemainingTimeKt
import io.element.android.features.messages.impl.timeline.TimelineItemResizes
import io.element.android.features.messages.impl.timeline.TimelineViewItemContent
import io.element.android.features.messages.impl.timeline.components.event.LocalMessageTextSize
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionEvent
import io.element.android.features.messages.impl.timeline.protection.ProtectionState
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.designsystem.components.BadgeKt
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarHost
import io.element.android.libraries.designsystem.utils.snackbar.rememberSnackbarHostState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.experience.TuBodyPulseBus
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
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
import io.element.android.features.messages.impl.timeline.components.event.LocalTimelineState
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryView
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.coroutines.flow.distinctUntilChanged
import ua.tubody.messenger.R

/**
 * The room screen: the room's name, its timeline over the room's wallpaper (newest at the bottom;
 * older events load when the top is reached) and the composer, with a snackbar for what failed.
 * A tap on a message shows the actions offered on it (Unpin for a pinned one); a long press selects
 * it (selection mode, with its own top bar); a link in a text opens once [LinkView] lets it.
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
                    // Quick reactions come first; a tap clears the action list before toggling, so
                    // the dialog closes without waiting for the toggle.
                    Row {
                        QUICK_REACTIONS.forEach { emoji ->
                            TextButton(onClick = {
                                actionListState.eventSink(ActionListEvent.Clear)
                                state.eventSink(MessagesEvent.ToggleReaction(target.event.eventOrTransactionId, emoji))
                            }) { Text(emoji) }
                        }
                    }
                    // One button per offered action, in target.actions order, labelled with the
                    // enum constant's name.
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
    // Non-null only in selection mode; it chooses the top bar below.
    val selection = state.timelineState.selectionState as? SelectionState.Active
    val uriHandler = LocalUriHandler.current
    // Given the state's current message, so each new failure reaches the Scaffold's snackbar host.
    val snackbarHostState = rememberSnackbarHostState(state.snackbarMessage)
    Scaffold(
        modifier = modifier,
        topBar = {
            if (selection != null) {
                // While selecting, this bar replaces the room title and the call button.
                MessagesSelectionTopBar(state, selection, onReportMessage)
            } else TopAppBar(
                title = { Text(state.roomName ?: state.roomId.value, Modifier.clickable(onClick = onRoomDetailsClick)) },
                actions = {
                    // The room's call button; a thread's screen has none.
                    if (onJoinCallClick != null) {
                        // Shown only when a join callback was passed in.
                        IconButton(onClick = onJoinCallClick) {
                            Icon(ImageVector.vectorResource(R.drawable.ic_compound_video_call), stringResource(R.string.action_call))
                        }
                    }
                },
            )
        },
        bottomBar = { MessageComposerView(state.composerState, emojiPickerRenderer, Modifier.imePadding()) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        CompositionLocalProvider(
            SecretChatRemainingTimeKt.LocalSecretChatTimer provides state.timelineState.secretChatTimer,
            LocalTimelineState provides state.timelineState,
        ) {
            // Binds the timeline's gestures. A message's actions go to ComputeForMessage with its
            // pinned flag, which fills actionListState.target and so shows the dialog above.
            // Selection toggles need an event id, so unsent messages cannot be selected. A missing
            // join callback becomes a no-op. Selection capabilities here are built from an empty
            // list.
            MessagesViewScaffoldContent(
                padding = padding,
                state = state,
                selectionCapabilities = SelectionCapabilities.of(emptyList()),
                eventContentValidationCache = remember { EventContentValidationCache() },
                onEventContentClick = onEventContentClick,
                view = LocalView.current,
                onLinkClick = { url, _ -> uriHandler.openUri(url) },
                onEventAction = { event, isPinned, _ -> actionListState.eventSink(ActionListEvent.ComputeForMessage(event, isPinned)) },
                onSendLocationClick = onShareLocationClick,
                onCreatePollClick = onCreatePollClick,
                onJoinCallClick = onJoinCallClick ?: {},
                onEventSelected = { event -> event.eventId?.let { state.timelineState.eventSink(TimelineEvent.ToggleSelection(it)) } },
                forceJumpToBottomVisibility = false,
                knockRequestsBannerView = {},
            )
        }
    }
    // Drawn after the Scaffold, outside its padding, so these overlays sit above the screen.
    ReactionSummaryView(state.reactionSummaryState)
    CustomReactionSheet(state, emojiPickerRenderer)
    // The failure dialog is shown only while the timeline state names a failed event.
    state.timelineState.sendFailureDialogEvent?.let { event -> SendFailureDialog(event, state) }
    // A link reaches the URI handler only once the link check reports it valid.
    LinkView(state.linkState, onLinkValid = { uriHandler.openUri(it.url) })
    AttachmentsBottomSheet(state.composerState, onLocationClick = onShareLocationClick, onPollClick = onCreatePollClick)
}

/**
 * Under the room's top bar: the banner of requests to join ([knockRequestsBannerView]), then the
 * timeline over the room's wallpaper, its rows drawn by the first commit's [TimelineViewItemContent].
 * A click on a message's content goes to [onContentClick] (true when it opened what the message
 * shows); otherwise the message's actions are computed ([onEventAction], with whether it is pinned).
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
internal fun MessagesViewContent(
    state: MessagesState,
    selectionCapabilities: SelectionCapabilities,
    onContentClick: (TimelineItem.Event) -> Boolean,
    onMessageLongClick: (TimelineItem.Event) -> Unit,
    onLinkClick: (Link, Boolean) -> Unit,
    onEmojiReactionClick: (String, TimelineItem.Event) -> Unit,
    onEmojiReactionLongClick: (String, TimelineItem.Event) -> Unit,
    onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    onReadReceiptClick: (TimelineItem.Event) -> Unit,
    onUserDataClick: (UserId) -> Unit,
    onEventAction: (TimelineItem.Event, Boolean) -> Unit,
    onSendLocationClick: () -> Unit,
    onCreatePollClick: () -> Unit,
    onJoinCallClick: () -> Unit,
    onEventSelected: (TimelineItem.Event) -> Unit,
    forceJumpToBottomVisibility: Boolean,
    onSwipeToReply: (TimelineItem.Event) -> Unit,
    onGalleryItemClick: ((TimelineItem.Event, Int) -> Unit)?,
    knockRequestsBannerView: @Composable () -> Unit,
) {
    // isPinned is evaluated at click time against the pinned ids in this state's room info.
    val timelineState = state.timelineState
    val isPinned = { event: TimelineItem.Event -> event.eventId in timelineState.timelineRoomInfo.pinnedEventIds }
    Column(Modifier.fillMaxSize()) {
        knockRequestsBannerView()
        // weight(1f) gives the timeline all the height the banner leaves.
        Box(Modifier.weight(1f)) {
            // The wallpaper is drawn first, under the list, sized to the list's box; nothing is
            // drawn when the state has no wallpaper.
            timelineState.wallpaper?.let { RoomWallpaperView(it, Modifier.matchParentSize()) }
            // A content click goes to onContentClick first, and only a false result computes the
            // message's actions. Without a gallery handler, a gallery item falls back to
            // onContentClick with its result ignored.
            TimelineView(
                state = timelineState,
                onContentClick = { event -> if (!onContentClick(event)) onEventAction(event, isPinned(event)) },
                onMessageLongClick = onMessageLongClick,
                onUserDataClick = onUserDataClick,
                onLinkClick = { onLinkClick(it, false) },
                onGalleryItemClick = onGalleryItemClick ?: { event, _ -> onContentClick(event) ; Unit },
                onReactionClick = onEmojiReactionClick,
                onReactionLongClick = onEmojiReactionLongClick,
                onMoreReactionsClick = onMoreReactionsClick,
                onReadReceiptClick = onReadReceiptClick,
                onJoinCallClick = { onJoinCallClick() },
                onSwipeToReply = onSwipeToReply,
            )
            // Drawn last in the Box, so pulses sit over the list at its top centre, filtered for
            // the session's user.
            PulseOverlay(timelineState.timelineRoomInfo.sessionId, Modifier.align(Alignment.TopCenter))
        }
    }
}

/** The room screen's handlers of the timeline, as [MessagesViewScaffoldContent] binds them. */
internal fun handleContentClick(
    state: MessagesState,
    @Suppress("UNUSED_PARAMETER") eventContentValidationCache: EventContentValidationCache,
    onEventContentClick: (isLive: Boolean, event: TimelineItem.Event) -> Boolean,
    view: View,
    event: TimelineItem.Event,
): Boolean {
    // The keyboard is closed first. The Boolean returned tells the caller whether the click was
    // consumed, passed with whether the timeline is live.
    BuildCompatMerged.Api30Impl.hideKeyboard(view)
    return onEventContentClick(state.timelineState.isLive, event)
}

/** A long press selects the message (selection mode), with a haptic tick. */
internal fun handleMessageLongClick(state: MessagesState, view: View, event: TimelineItem.Event) {
    // Unsent messages have no event id and cannot be selected; canSelect rules out the rest, and
    // the haptic tick follows only an accepted selection.
    val eventId = event.eventId ?: return
    if (!state.timelineState.canSelect(event)) return
    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    state.timelineState.eventSink(TimelineEvent.ToggleSelection(eventId))
}

/** A link clicked in a message goes to the link check ([MessagesState.linkState]), which opens it or asks first. */
internal fun handleLinkClick(@Suppress("UNUSED_PARAMETER") onLinkClick: (String, Boolean) -> Unit, state: MessagesState, link: Link, @Suppress("UNUSED_PARAMETER") customTab: Boolean) {
    // onLinkClick and customTab are ignored; every link goes through the link check instead.
    state.linkState.eventSink(LinkEvent.OnLinkClick(link))
}

/** A tap on a reaction adds the user's or takes it back ([MessagesView11Reference] 0). */
internal fun handleEmojiReactionClick(state: MessagesState, emoji: String, event: TimelineItem.Event) {
    // Both reaction handlers delegate to the same reference with different selector numbers,
    // passed as they stand.
    MessagesView11Reference(state, 0).invoke(emoji, event)
}

/** A long press on a reaction shows who reacted ([MessagesView11Reference] 2). */
internal fun handleEmojiReactionLongClick(state: MessagesState, emoji: String, event: TimelineItem.Event) {
    MessagesView11Reference(state, 2).invoke(emoji, event)
}

/** The reaction button that adds another opens the emoji sheet for [event]. */
internal fun handleMoreReactionsClick(state: MessagesState, event: TimelineItem.Event) {
    // The sheet appears while customReactionState has this event as its target;
    // CustomReactionSheet reads it.
    state.customReactionState.eventSink(CustomReactionEvent.ShowCustomReactionSheet(event))
}

/** No read receipts are known here (the rows draw none), so there is no list of readers to show. */
internal fun handleReadReceiptClick(@Suppress("UNUSED_PARAMETER") state: MessagesState, @Suppress("UNUSED_PARAMETER") event: TimelineItem.Event) = Unit

/** A user's mention (or name) clicked: their permalink goes to the link check, and the app opens their profile. */
internal fun handleUserDataClick(state: MessagesState, view: View, userId: UserId) {
    // The user id is wrapped as a matrix.to permalink with the id as its text, so the link check
    // treats it like any link in a message.
    BuildCompatMerged.Api30Impl.hideKeyboard(view)
    state.linkState.eventSink(LinkEvent.OnLinkClick(Link("https://matrix.to/#/${userId.value}", userId.value)))
}

/** The actions of [event] are shown (the keyboard closes first). */
internal fun handleEventAction(onEventAction: (TimelineItem.Event, Boolean, View) -> Unit, @Suppress("UNUSED_PARAMETER") state: MessagesState, view: View, event: TimelineItem.Event, isPinned: Boolean) {
    // The keyboard closes before the actions are computed; the view is passed along with the event
    // and its pinned flag.
    BuildCompatMerged.Api30Impl.hideKeyboard(view)
    onEventAction(event, isPinned, view)
}

/** A swipe on a message answers it. */
internal fun handleSwipeToReply(state: MessagesState, event: TimelineItem.Event) {
    // Like the Reply action, a swipe needs a sent event id, and the quoted text is empty for
    // content that is not text.
    val eventId = event.eventId ?: return
    val text = (event.content as? TimelineItemTextBasedContent)?.body.orEmpty()
    state.composerState.eventSink(MessageComposerEvent.SetMode(MessageComposerMode.Reply(eventId, text)))
}

/** A mention suggestion picked goes into the composer in place of the name being typed. */
internal fun handleSelectSuggestion(state: MessagesState, suggestion: RoomMember) {
    state.composerState.eventSink(MessageComposerEvent.InsertSuggestion(suggestion))
}

/**
 * The members that may be mentioned for the name being typed ([suggestions]), each with its
 * avatar; a click on one goes to [onSelectSuggestion].
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun SuggestionsPickerView(
    roomId: RoomId,
    roomName: String?,
    roomAvatar: AvatarData,
    suggestions: List<RoomMember>,
    onSelectSuggestion: (RoomMember) -> Unit,
    modifier: Modifier = Modifier,
) {
    // No suggestions means nothing is laid out, so the picker takes no space.
    if (suggestions.isEmpty()) return
    LazyColumn(modifier) {
        // Keyed by user id, so rows keep their identity as the list narrows while typing;
        // LazyColumn requires these keys to be unique.
        items(suggestions, key = { it.userId.value }) { member ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onSelectSuggestion(member) }.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Avatar(AvatarData(member.userId.value, member.displayName, member.avatarUrl, AvatarSize.UserListItem), AvatarType.User)
                Column {
                    // Falls back to the user id when the member has no display name; the second
                    // line always shows the id.
                    Text(member.displayName ?: member.userId.value, style = MaterialTheme.typography.bodyLarge)
                    Text(member.userId.value, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** The emoji sheet of the reaction to add to a message (the custom reaction's state). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CustomReactionSheet(state: MessagesState, emojiPickerRenderer: DefaultEmojiPickerRenderer) {
    val customReaction = state.customReactionState
    // Nothing is drawn without a target. The target is captured here, so the emoji chosen applies
    // to the message the sheet opened for.
    val target = customReaction.target ?: return
    val close = { customReaction.eventSink(CustomReactionEvent.DismissCustomReactionSheet) }
    ModalBottomSheet(onDismissRequest = close) {
        // A chosen emoji closes the sheet, then toggles that reaction. selectedEmojis holds the
        // keys of the reactions whose senders include the session's user, so the picker marks
        // those already given.
        emojiPickerRenderer.Render(
            state = customReaction.emojiPickerState,
            onSelectEmoji = { emoji ->
                close()
                state.eventSink(MessagesEvent.ToggleReaction(target.eventOrTransactionId, emoji.unicode))
            },
            selectedEmojis = target.reactions.filter { state.timelineState.timelineRoomInfo.sessionId in it.senders }.map { it.key }.toImmutableSet(),
            modifier = Modifier.height(360.dp),
        )
    }
}

/** The pulses sent to the session's user ([TuBodyPulseBus]): who sent which, shown for a few seconds over the open room. */
@Composable
private fun PulseOverlay(userId: UserId, modifier: Modifier) {
    // Holds the latest pulse for this user; a newer one replaces the one shown.
    var pulse by remember { mutableStateOf<TuBodyPulseBus.IncomingPulseEvent?>(null) }
    // Restarted when the user id changes; only pulses aimed at that user pass the filter.
    LaunchedEffect(userId) {
        TuBodyPulseBus._events.filter { it.targetUserId == userId.value }.collect { pulse = it }
    }
    // Without a pulse nothing is drawn, so the overlay takes no space.
    val shown = pulse ?: return
    // Keyed by the pulse itself, so a different pulse restarts the timer and is shown for the full
    // PULSE_MILLIS before being cleared.
    LaunchedEffect(shown) {
        delay(PULSE_MILLIS)
        pulse = null
    }
    Text(
        text = stringResource(R.string.screen_room_timeline_pulse, shown.fromDisplayName, shown.gestureType),
        modifier = modifier.padding(8.dp).background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(16.dp)).padding(12.dp),
    )
}

/**
 * How long a pulse stays on screen: 4,000 ms, that is 4 seconds.
 */
private const val PULSE_MILLIS = 4_000L

/** The items of a timeline, newest at the bottom, each drawn by the first commit's [TimelineViewItemContent]. */
@Suppress("LongParameterList")
@Composable
fun TimelineView(
    state: TimelineState,
    onContentClick: (TimelineItem.Event) -> Unit,
    onMessageLongClick: (TimelineItem.Event) -> Unit,
    onUserDataClick: (UserId) -> Unit,
    onLinkClick: (Link) -> Unit,
    onGalleryItemClick: (TimelineItem.Event, Int) -> Unit,
    onReactionClick: (String, TimelineItem.Event) -> Unit,
    onReactionLongClick: (String, TimelineItem.Event) -> Unit,
    onMoreReactionsClick: (TimelineItem.Event) -> Unit,
    onReadReceiptClick: (TimelineItem.Event) -> Unit,
    onJoinCallClick: (TimelineItem.Event) -> Unit,
    onSwipeToReply: (TimelineItem.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // The paging collector is keyed only by listState and hasMoreToLoadBackwards, so it reads
    // currentState to see the latest items and sink without restarting.
    val currentState by rememberUpdatedState(state)
    // Restarted when the availability of older events changes, so a collector that stopped paging
    // resumes once more history exists.
    LaunchedEffect(listState, state.hasMoreToLoadBackwards) {
        // Pairs the last visible index with the first, and distinctUntilChanged drops repeats.
        // With reverseLayout, the last index is the oldest item, at the top. Example: with 50
        // items, lastIndex is 49; once index 49 is visible and more history exists, BACKWARDS
        // paging is requested.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { (lastVisible, firstVisible) ->
                if (currentState.hasMoreToLoadBackwards && lastVisible != null && lastVisible >= currentState.timelineItems.lastIndex) {
                    currentState.eventSink(TimelineEvent.LoadMore(Timeline.PaginationDirection.BACKWARDS))
                }
                // The first visible index is reported only once scrolling has stopped, not on
                // every frame.
                if (!listState.isScrollInProgress) currentState.eventSink(TimelineEvent.OnScrollFinished(firstVisible))
            }
    }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // Remembered, so item resize tracking survives recomposition.
    val resizes = remember { TimelineItemResizes() }
    val isSelectionModeActive = state.selectionState is SelectionState.Active
    // Protection is fixed at RenderAll and insertion tracking is null. Selection progress is
    // either 0 or 1, so there is no animation between the two modes.
    val content = TimelineViewItemContent(
        items = state.timelineItems,
        state = state,
        itemAnimationScope = scope,
        timelineItemResizes = resizes,
        timelineItemsInsertion = null,
        isSelectionModeActive = isSelectionModeActive,
        selectionProgressProvider = { if (isSelectionModeActive) 1f else 0f },
        timelineProtectionState = TimelineProtectionState(ProtectionState.RenderAll) {},
        onUserDataClick = onUserDataClick,
        onLinkClick = onLinkClick,
        view = view,
        onContentClick = onContentClick,
        onGalleryItemClick = onGalleryItemClick,
        onMessageLongClick = onMessageLongClick,
        onReactionClick = onReactionClick,
        onReactionLongClick = onReactionLongClick,
        onMoreReactionsClick = onMoreReactionsClick,
        onReadReceiptClick = onReadReceiptClick,
        onJoinCallClick = onJoinCallClick,
        onSwipeToReply = onSwipeToReply,
        quickReactionEmoji = state.quickReactionEmoji,
    )
    // A new newest item is shown when the list was at its end (the list otherwise keeps its first item in view by its key).
    LaunchedEffect(state.timelineItems.firstOrNull()?.identifier()) { if (listState.firstVisibleItemIndex <= 1) listState.scrollToItem(0) }
    // Every row reads the state's text size through this composition local.
    CompositionLocalProvider(LocalMessageTextSize provides state.messageTextSize) {
        // reverseLayout puts index 0, the newest item, at the bottom and starts the list there.
        LazyColumn(
            state = listState,
            reverseLayout = true,
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Keys are the items' identifiers, which LazyColumn requires to be unique across the
            // list.
            items(state.timelineItems.size, key = { state.timelineItems[it].identifier() }) { index -> content(this, index) }
        }
    }
}

/**
 * A room's own wallpaper: its colour, its gradient (horizontal, vertical, diagonal or radial) or
 * its photo (through [BadgeKt.ChatWallpaper]), darkened by its darkness; the theme's own
 * wallpapers ([RoomWallpaper.Type.SystemFixed], [RoomWallpaper.Type.SystemAdaptative]) draw nothing.
 */
@Composable
private fun RoomWallpaperView(wallpaper: RoomWallpaper, modifier: Modifier) {
    // Colours are built from the stored values; the second colour is only used by gradients.
    val first = Color(wallpaper.firstColor)
    val second = Color(wallpaper.secondColor)
    val brush = when (wallpaper.type) {
        // Returns before anything is drawn, including the darkening layer.
        RoomWallpaper.Type.SystemFixed, RoomWallpaper.Type.SystemAdaptative -> return
        RoomWallpaper.Type.CustomStatic -> SolidColor(first)
        RoomWallpaper.Type.CustomHorizontal -> Brush.horizontalGradient(listOf(first, second))
        RoomWallpaper.Type.CustomVertical -> Brush.verticalGradient(listOf(first, second))
        // Custom is drawn the same as diagonal, as a default linear gradient.
        RoomWallpaper.Type.CustomDiagonal, RoomWallpaper.Type.Custom -> Brush.linearGradient(listOf(first, second))
        RoomWallpaper.Type.CustomRadial -> Brush.radialGradient(listOf(first, second))
        // Photo has no brush; the photo branch below draws it instead.
        RoomWallpaper.Type.Photo -> null
    }
    val label = stringResource(R.string.screen_room_wallpaper_a11y)
    Box(modifier.semantics { contentDescription = label }) {
        if (brush != null) {
            Box(Modifier.matchParentSize().background(brush))
        } else {
            // A photo wallpaper without a URI draws only the darkening layer.
            wallpaper.photoUri?.let { BadgeKt.ChatWallpaper(it, Modifier.matchParentSize(), null, currentComposer, 0, 0) }
        }
        // Darkness is clamped to 0..1 and used as the alpha of black: 0 leaves the wallpaper as
        // is, 1 hides it; for example, 1.4 becomes 1.
        Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = wallpaper.darkness.coerceIn(0f, 1f))))
    }
}

/**
 * The composer: the text typed, what a send does (a reply or an edit shows above), the buttons of
 * the attachment menu, of the emoji picker (drawn below while open) and of the send.
 */
@Composable
fun MessageComposerView(state: MessageComposerState, emojiPickerRenderer: DefaultEmojiPickerRenderer, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(8.dp)) {
        // Reply and edit show a one-line row above the field, whose cancel sends CloseSpecialMode;
        // normal mode shows nothing.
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
            // Enabled only when the composer state allows sending.
            TextButton(enabled = state.canSend, onClick = { state.eventSink(MessageComposerEvent.SendMessage) }) {
                Text(stringResource(R.string.action_send))
            }
        }
        // Drawn under the row at most 300 dp tall; its own state decides whether it shows.
        ComposerEmojiPicker(state, emojiPickerRenderer, maxHeight = 300.dp)
    }
}

/**
 * The quoted or edited text is cut to one line, followed by a cancel button.
 */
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
    // Both buttons hide the dialog first, then send their event to the screen's sink.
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
    // Flattens grouped events into their members, so selected messages inside a group are found,
    // then keeps those whose id is selected.
    val selected = state.timelineState.timelineItems
        .flatMap { (it as? TimelineItem.GroupedEvents)?.events ?: listOfNotNull(it as? TimelineItem.Event) }
        .filter { it.eventId in selection.selectedEventIds }
    val exit = { state.timelineState.eventSink(TimelineEvent.ExitSelectionMode) }
    // Single-message actions run only when exactly one selected message is found; with none or
    // several, the mode still exits and nothing else happens.
    fun onSingle(action: TimelineItemAction): () -> Unit = {
        exit()
        selected.singleOrNull()?.let { state.eventSink(MessagesEvent.HandleAction(action, it)) }
    }
    // Delete redacts every selected message one by one; report needs exactly one selected message
    // with an event id.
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
