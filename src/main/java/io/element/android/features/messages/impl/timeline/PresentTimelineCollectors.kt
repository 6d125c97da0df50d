/*
 * Publishes the presenter's timeline from several flows collected in the caller's scope.
 * collectTimelineState builds one shared flow of the frozen secret chat timer, which feeds both
 * the visible item projection and the expiry scheduling. Visible items get a structure version and
 * a peer read index on the computation dispatcher. applyTimelineState then writes them into the
 * presenter and caches a bounded per-session snapshot in TuBodyTimelineSnapshotCache, whose lru
 * map and sessions set are changed only while holding the lru lock. Separate collections report
 * stale hidden event ids and pass raw timeline items to the presenter and the redacted voice
 * message manager.
 */
package io.element.android.features.messages.impl.timeline

import androidx.compose.runtime.State
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.secretchat.SecretChat
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.job
import timber.log.Timber

/**
 * Publishes the items of one emit together with the structure version and the latest peer read
 * index computed for them, caches a bounded snapshot of the room when it is not a secret chat and
 * logs the emit.
 */
private fun applyTimelineState(
    filteredTimelineItems: ImmutableList<TimelineItem>,
    structureVersion: Int,
    precomputedLatestPeerReadIndex: Int,
    presenter: TimelinePresenter,
    secretChatTimer: State<SecretChatTimer?>,
) {
    presenter.timelineItems = filteredTimelineItems
    presenter.precomputedLatestPeerReadIndex = precomputedLatestPeerReadIndex
    presenter.timelineItemsStructureVersion = structureVersion
    // Only rooms with no timer state and a topic that SecretChat.isSecret rejects are cached, so
    // secret chat content never enters the snapshot cache.
    if (secretChatTimer.value == null && !SecretChat.isSecret(presenter.room.baseRoom.info().topic)) {
        // Snapshot of the most recent items, keyed to this session scope's Job; the session's
        // entries are released when that Job completes.
        val sessionJob = presenter.sessionCoroutineScope.coroutineContext.job
        val roomId = presenter.room.baseRoom.roomId
        // The same lock guards the completion handler below, so the sessions set and the lru
        // entries change together.
        synchronized(TuBodyTimelineSnapshotCache.lru) {
            // A session whose Job is no longer active gets no new entries.
            if (sessionJob.isActive) {
                val key = TuBodyTimelineSnapshotCache.Key(sessionJob, roomId.value)
                // An empty emit removes the room's entry instead of storing an empty snapshot.
                if (filteredTimelineItems.isEmpty()) {
                    TuBodyTimelineSnapshotCache.lru.remove(key)
                } else {
                    // Keeps the first 40 items. For example, 100 items store indices 0 to 39, and
                    // 25 items are stored as they are.
                    val window = if (filteredTimelineItems.size > 40) {
                        filteredTimelineItems.subList(0, 40).toImmutableList()
                    } else {
                        filteredTimelineItems
                    }
                    // The stored scroll position is carried over from the previous snapshot, so a
                    // new emit replaces only the items. The first write for a key starts at index
                    // 0 and offset 0.
                    val previous = TuBodyTimelineSnapshotCache.lru[key]
                    TuBodyTimelineSnapshotCache.lru[key] = TuBodyTimelineSnapshotCache.RoomSnapshot(
                        items = window,
                        firstVisibleItemIndex = previous?.firstVisibleItemIndex ?: 0,
                        firstVisibleItemScrollOffset = previous?.firstVisibleItemScrollOffset ?: 0,
                    )
                    // add returns true only the first time a Job is seen, so each session
                    // registers a single completion handler.
                    if (TuBodyTimelineSnapshotCache.sessions.add(sessionJob)) {
                        sessionJob.invokeOnCompletion { cause ->
                            synchronized(TuBodyTimelineSnapshotCache.lru) {
                                TuBodyTimelineSnapshotCache.sessions.remove(sessionJob)
                                // Entries are removed only when the Job ends with a cause
                                // (cancelled or failed). On normal completion, only the session is
                                // dropped from the set.
                                if (cause != null) {
                                    // The matching keys are copied to a list first, so the map is
                                    // not changed while its key set is being iterated.
                                    val sameSessionKeys = TuBodyTimelineSnapshotCache.lru.keys
                                        .filter { it.session === sessionJob }
                                    sameSessionKeys.forEach(TuBodyTimelineSnapshotCache.lru::remove)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Room id and item count only, no content.
    val emitRoomId = presenter.room.baseRoom.roomId
    val emitItems = filteredTimelineItems.size
    val sinceTap = -1L
    if (emitItems >= 0) {
        // Logs a duration of 0 and a since-tap value of -1 with the item count.
        Timber.tag("TuBodyPerf").i("stage=%s room=%s dur_ms=%d since_tap_ms=%d items=%d", "timeline_emit", emitRoomId.value, 0L, sinceTap, emitItems)
    } else {
        Timber.tag("TuBodyPerf").i("stage=%s room=%s dur_ms=%d since_tap_ms=%d", "timeline_emit", emitRoomId.value, 0L, sinceTap)
    }
}

/**
 * Launches in this scope the timeline collections of [TimelinePresenter]: the frozen secret chat
 * timer, the visible timeline items published through [applyTimelineState], the expiry scheduling,
 * the hidden events and the redacted voice messages.
 */
internal fun CoroutineScope.collectTimelineState(
    presenter: TimelinePresenter,
    secretChatTimer: State<SecretChatTimer?>,
) {
    val room = presenter.room
    // The room's timer together with the time it was frozen at
    val frozenTimerFlow = combine(
        room.baseRoom.roomInfoFlow,
        presenter.sessionPreferencesStore.getSecretChatRooms(),
    ) { roomInfo, secretChatRooms ->
        presenter.secretChatTimerOf(roomInfo, secretChatRooms)
    }
        .distinctUntilChanged()
        .map { timer -> timer?.takeUnless { it == SecretChatTimer.Off } }
        .distinctUntilChanged()
        .flatMapLatest { timer -> flowOf(timer to System.currentTimeMillis()) }
        .shareIn(this, SharingStarted.WhileSubscribed(), replay = 1)

    // combine emits only once all three sources have emitted. The replay of 1 on the shared timer
    // flow gives this collection and the expiry collection the same frozen timestamp.
    val visibleTimelineItemsFlow = combine(
        presenter.timelineItemsFactory.timelineItems,
        presenter.hiddenMessagesStore.hiddenEventIdsFlow(room.baseRoom.roomId),
        frozenTimerFlow,
    ) { timelineItems, hiddenEventIds, frozenTimer ->
        visibleTimelineItems(timelineItems, hiddenEventIds, frozenTimer)
    }
        .distinctUntilChanged()

    // Both collections belong to this call and are passed to scheduleExpirations on every emit, so
    // scheduling state lasts across emits. flowOn affects only the upstream, so onEach changes
    // them in this scope's context, not on the computation dispatcher.
    val expirationJobs = LinkedHashMap<EventId, Job>()
    val scheduledEventIds = LinkedHashSet<EventId>()
    combine(presenter.timelineItemsFactory.timelineItems, frozenTimerFlow) { timelineItems, frozenTimer ->
        timelineItems to frozenTimer
    }
        .flowOn(presenter.dispatchers.computation)
        .onEach { (timelineItems, frozenTimer) ->
            presenter.scheduleExpirations(
                timelineItems,
                frozenTimer,
                scheduledEventIds,
                this@collectTimelineState,
                expirationJobs,
            )
        }
        .launchIn(this)

    // The structure version and read index are computed on the computation dispatcher. Publishing
    // through applyTimelineState runs in the launching scope's context.
    visibleTimelineItemsFlow
        .map { timelineItems ->
            Triple(
                timelineItems,
                presenter.timelineStructureVersion(timelineItems),
                presenter.latestPeerReadIndex(timelineItems),
            )
        }
        .flowOn(presenter.dispatchers.computation)
        .onEach { (timelineItems, structureVersion, precomputedLatestPeerReadIndex) ->
            applyTimelineState(timelineItems, structureVersion, precomputedLatestPeerReadIndex, presenter, secretChatTimer)
        }
        .launchIn(this)

    // Empty results are filtered out, so onStaleHiddenEventIds is called only when at least one
    // stale id exists.
    combine(
        presenter.timelineItemsFactory.timelineItems,
        presenter.hiddenMessagesStore.hiddenEventIdsFlow(room.baseRoom.roomId),
    ) { timelineItems, hiddenEventIds ->
        presenter.staleHiddenEventIds(timelineItems, hiddenEventIds)
    }
        .filter { it.isNotEmpty() }
        .flowOn(presenter.dispatchers.computation)
        .onEach { staleEventIds -> presenter.onStaleHiddenEventIds(staleEventIds) }
        .launchIn(this)

    // flatMapLatest cancels collection of the previous timeline's items when the current timeline
    // changes. For each emission, onMatrixTimelineItems runs before the redacted voice message
    // manager.
    presenter.timelineController.currentTimelineFlow
        .flatMapLatest { timeline -> timeline.timelineItems }
        .onEach { matrixTimelineItems -> presenter.onMatrixTimelineItems(matrixTimelineItems) }
        .onEach(presenter.redactedVoiceMessageManager::onEachMatrixTimelineItem)
        .flowOn(presenter.dispatchers.computation)
        .launchIn(this)
}
