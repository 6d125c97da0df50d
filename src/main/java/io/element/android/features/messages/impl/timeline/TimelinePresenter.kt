package io.element.android.features.messages.impl.timeline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.messages.impl.typing.TypingNotificationState
import io.element.android.features.roomcall.api.RoomCallState
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.poll.api.pollcontent.PollContentState
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.libraries.matrix.impl.timeline.itemsFlow
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.voicemessages.timeline.RedactedVoiceMessageManager
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.secretchat.SecretChat
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.impl.hidden.DefaultTuBodyHiddenMessagesStore
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.features.messages.impl.timeline.sendfailure.TuBodySendRetryCoordinator
import io.element.android.features.messages.impl.appearance.shownWallpaper
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The timeline of a room screen: the items of the timeline that [timelineController] shows (the
 * live one or one around an event), newest first, without hidden and expired ones; loads older
 * events on demand, marks the room as read when the newest item is in view, hides the messages
 * of a secret chat once their timer runs out, opens a thread from its root's summary and holds the
 * failed item whose send failure dialog is shown.
 */
class TimelinePresenter(
    timelineItemsFactoryCreator: TimelineItemsFactory.Creator,
    val room: JoinedRustRoom,
    val dispatchers: CoroutineDispatchers,
    val sessionCoroutineScope: CoroutineScope,
    val redactedVoiceMessageManager: RedactedVoiceMessageManager,
    val sessionPreferencesStore: DefaultSessionPreferencesStore,
    val timelineController: TimelineController,
    private val navigator: MessagesNavigator,
    private val markAsFullyRead: DefaultMarkAsFullyRead,
    val hiddenMessagesStore: DefaultTuBodyHiddenMessagesStore,
    private val appPreferencesStore: DefaultAppPreferencesStore? = null,
    private val roomAppearanceStore: DefaultRoomAppearanceStore? = null,
    private val sendRetryCoordinator: TuBodySendRetryCoordinator? = null,
    private val sendPollResponseAction: DefaultSendPollResponseAction = DefaultSendPollResponseAction(room),
    private val endPollAction: DefaultEndPollAction = DefaultEndPollAction(room),
) : Presenter<TimelineState> {
    /** What the graph's node factories build a presenter from ([Impl] holds the rest). */
    interface Factory {
        fun create(timelineController: TimelineController, navigator: MessagesNavigator): TimelinePresenter

        typealias Impl = `TimelinePresenter$Factory$Impl`
    }

    val timelineItemsFactory: TimelineItemsFactory = timelineItemsFactoryCreator.create()

    /** The items shown, set by the timeline collections ([collectTimelineState]). */
    var timelineItems: ImmutableList<TimelineItem> by mutableStateOf(persistentListOf())
    var precomputedLatestPeerReadIndex: Int by mutableIntStateOf(-1)
    var timelineItemsStructureVersion: Int by mutableIntStateOf(0)

    @Composable
    override fun present(): TimelineState {
        val scope = rememberCoroutineScope()
        val roomInfo by room.baseRoom.roomInfoFlow.collectAsState()
        val secretChatRooms by sessionPreferencesStore.getSecretChatRooms().collectAsState(emptySet())
        val secretChatTimer = remember { derivedStateOf { secretChatTimerOf(roomInfo, secretChatRooms) } }
        val timeline by timelineController.currentTimelineFlow.collectAsState()
        val isLive by timelineController.isLive().collectAsState(true)
        var hasMoreToLoadBackwards by remember(timeline) { mutableStateOf(true) }
        var selectionState by remember { mutableStateOf<SelectionState>(SelectionState.None) }
        var focusedEventId by remember { mutableStateOf<EventId?>(null) }
        LaunchedEffect(Unit) { collectTimelineState(this@TimelinePresenter, secretChatTimer) }
        var sendFailureDialogEvent by remember { mutableStateOf<TimelineItem.Event?>(null) }
        // The room's pinned events, read again whenever the timeline changes (a pin is a state event of it).
        val pinnedEventIds by produceState<ImmutableList<EventId>>(persistentListOf(), timeline) {
            timeline.timelineItems.collect {
                value = runCatching { DefaultPinnedEventsTimelineProvider(room).pinnedEventIds().toImmutableList() }.getOrDefault(value)
            }
        }
        val emptyMembers = persistentListOf<UserId>()
        // The room's own wallpaper (drawn behind the timeline; its "Default" one counts as none), else the chats' photo of the
        // appearance settings, the double tap's reaction and the failed messages being sent again.
        val wallpaper by remember {
            val own = roomAppearanceStore?.wallpaperFlow(RoomAppearanceKey(room.baseRoom.sessionId.value, room.baseRoom.roomId.value)) ?: flowOf(null)
            val chats = appPreferencesStore?.store?.data?.map { it[DefaultAppPreferencesStore.GLOBAL_WALLPAPER_KEY] } ?: flowOf(null)
            combine(own, chats, ::shownWallpaper)
        }.collectAsState(null)
        val quickReaction by remember { appPreferencesStore?.getQuickReactionFlow() ?: flowOf(QuickReactionOption.DEFAULT) }.collectAsState(null)
        // The room's polls with their votes, read from the room's timeline as the poll history reads them.
        val polls by produceState(emptyMap<EventId, PollContentState>()) {
            val timeline = room.innerRoom.timeline()
            try {
                timeline.itemsFlow().collect { items ->
                    value = items.mapNotNull { DefaultPollContentStateFactory().create(it, items, room.sessionId.value) }.associateBy { it.eventId }
                }
            } finally {
                timeline.close()
            }
        }
        val messageTextSize by remember { appPreferencesStore?.getMessageTextSizeFlow() ?: flowOf(16) }.collectAsState(16)
        val inFlightRetryIds by remember { sendRetryCoordinator?.inFlightRetriesFlow(room.baseRoom.roomId) ?: flowOf(emptySet()) }.collectAsState(emptySet())
        return TimelineState(
            timelineItems = timelineItems,
            timelineMode = Timeline.Mode.Live,
            isLive = isLive,
            selectionState = selectionState,
            hasMoreToLoadBackwards = hasMoreToLoadBackwards,
            focusedEventId = focusedEventId,
            latestPeerReadIndex = precomputedLatestPeerReadIndex,
            sendFailureDialogEvent = sendFailureDialogEvent,
            timelineRoomInfo = TimelineRoomInfo(
                sessionId = room.baseRoom.sessionId,
                isDm = roomInfo.isDm,
                // No read receipts are known (see latestPeerReadIndex).
                renderReadReceipts = false,
                name = roomInfo.name,
                isThreaded = false,
                userHasPermissionToSendReaction = true,
                roomCallState = RoomCallState.StandBy,
                pinnedEventIds = pinnedEventIds,
                typingNotificationState = TypingNotificationState(emptyMembers, reserveSpace = false, renderTypingNotifications = false),
                predecessorRoom = null,
            ),
            // No setting of the app turns the rows' placement animations on: a sent message gets its send moment.
            areTimelineAnimationsEnabled = false,
            displayThreadSummaries = true,
            secretChatTimer = secretChatTimer.value,
            inFlightRetryIds = inFlightRetryIds,
            wallpaper = wallpaper,
            quickReactionEmoji = quickReactionEmojiOf(quickReaction),
            polls = polls,
            messageTextSize = messageTextSize,
        ) { event ->
            when (event) {
                is TimelineEvent.ToggleSelection -> {
                    val selected = (selectionState as? SelectionState.Active)?.selectedEventIds.orEmpty()
                    val toggled = if (event.eventId in selected) selected - event.eventId else selected + event.eventId
                    selectionState = if (toggled.isEmpty()) SelectionState.None else SelectionState.Active(toggled.toImmutableSet())
                }
                TimelineEvent.ExitSelectionMode -> selectionState = SelectionState.None
                is TimelineEvent.LoadMore -> scope.launch {
                    timeline.paginate(event.direction)
                        .onSuccess { endReached -> if (event.direction == Timeline.PaginationDirection.BACKWARDS) hasMoreToLoadBackwards = !endReached }
                        .onFailure { Timber.w(it, "Could not load more events") }
                }
                is TimelineEvent.OnScrollFinished -> if (event.firstIndex == 0 && isLive) {
                    val newest = timelineItems.firstNotNullOfOrNull { (it as? TimelineItem.Event)?.eventId }
                    if (newest != null) sessionCoroutineScope.launch { markAsFullyRead(room.baseRoom.roomId, newest) }
                }
                is TimelineEvent.FocusOnEvent -> timelineController.focusOnEvent(event.eventId)
                    .onSuccess { focusedEventId = event.eventId }
                    .onFailure { Timber.w(it, "Could not show event ${event.eventId}") }
                TimelineEvent.JumpToLive -> {
                    focusedEventId = null
                    timelineController.focusOnLive()
                }
                is TimelineEvent.OpenThread -> navigator.onOpenThread(event.threadRootEventId)
                is TimelineEvent.ShowSendFailureDialog -> sendFailureDialogEvent = event.event
                TimelineEvent.HideSendFailureDialog -> sendFailureDialogEvent = null
                is TimelineEvent.SelectPollAnswer -> polls[event.pollStartId]?.let { poll ->
                    sessionCoroutineScope.launch { sendPollResponseAction.execute(event.pollStartId, poll.answersAfterPicking(event.answerId)) }
                }
                is TimelineEvent.EndPoll -> sessionCoroutineScope.launch { endPollAction.execute(event.pollStartId) }
            }
        }
    }

    /** The emoji a double tap sends; none while quick reactions are off (or not read yet). */
    private fun quickReactionEmojiOf(option: QuickReactionOption?): String = when (option) {
        QuickReactionOption.Heart -> "\u2764\uFE0F"
        QuickReactionOption.ThumbsUp -> "\uD83D\uDC4D"
        QuickReactionOption.Disabled, null -> ""
    }

    /** The timer of the room when it is a secret chat (its topic's `ttl=`, else the default); null otherwise. */
    fun secretChatTimerOf(roomInfo: RoomInfo, secretChatRooms: Set<String>): SecretChatTimer? {
        if (!SecretChat.isSecretRoom(roomInfo.topic, roomInfo.id.value in secretChatRooms)) return null
        val ttl = roomInfo.topic?.substringAfter("ttl=", "")?.takeWhile(Char::isDigit)?.toLongOrNull()
            ?: return SecretChatTimer.DEFAULT
        return SecretChatTimer.entries.firstOrNull { it.seconds == ttl } ?: SecretChatTimer.DEFAULT
    }

    /**
     * Hides each event of a secret chat when its timer runs out (once per event); with no timer,
     * the pending expirations are cancelled.
     */
    fun scheduleExpirations(
        timelineItems: ImmutableList<TimelineItem>,
        frozenTimer: Pair<SecretChatTimer?, Long>,
        scheduledEventIds: LinkedHashSet<EventId>,
        scope: CoroutineScope,
        expirationJobs: LinkedHashMap<EventId, Job>,
    ) {
        val timer = frozenTimer.first
        if (timer == null || timer == SecretChatTimer.Off) {
            expirationJobs.values.forEach { it.cancel() }
            expirationJobs.clear()
            scheduledEventIds.clear()
            return
        }
        timelineItems.filterIsInstance<TimelineItem.Event>().forEach { item ->
            val eventId = item.eventId ?: return@forEach
            if (!scheduledEventIds.add(eventId)) return@forEach
            val expiresAt = item.sentTimeMillis + timer.seconds * 1000
            expirationJobs[eventId] = scope.launch {
                delay((expiresAt - System.currentTimeMillis()).coerceAtLeast(0))
                hiddenMessagesStore.hideEvents(room.baseRoom.roomId, listOf(eventId))
                expirationJobs.remove(eventId)
            }
        }
    }

    /** Changes whenever items are added, removed or moved (not when one item's content changes). */
    fun timelineStructureVersion(timelineItems: ImmutableList<TimelineItem>): Int =
        timelineItems.map { it.identifier() }.hashCode()

    /** The index of the newest own event a peer has read; -1 as no read receipts are known. */
    fun latestPeerReadIndex(@Suppress("UNUSED_PARAMETER") timelineItems: ImmutableList<TimelineItem>): Int = -1

    /** The hidden events that the timeline no longer holds. */
    fun staleHiddenEventIds(timelineItems: ImmutableList<TimelineItem>, hiddenEventIds: Set<EventId>): Set<EventId> {
        val present = timelineItems.flatMap { item ->
            when (item) {
                is TimelineItem.Event -> listOfNotNull(item.eventId)
                is TimelineItem.GroupedEvents -> item.events.mapNotNull { it.eventId }
                is TimelineItem.Virtual -> emptyList()
            }
        }.toSet()
        return hiddenEventIds - present
    }

    fun onStaleHiddenEventIds(staleEventIds: Set<EventId>) {
        Timber.d("%d hidden events are no longer in the timeline of %s", staleEventIds.size, room.baseRoom.roomId)
    }

    suspend fun onMatrixTimelineItems(timelineItems: List<MatrixTimelineItem>) = timelineItemsFactory.replaceWith(timelineItems)
}
