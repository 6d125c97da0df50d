// Stand-in for the chat SDK's room list: the rooms of the account on the in-memory homeserver,
// filtered and paged as the app asks, with updates pushed to its listeners after each change.
package org.gallarel.rustcomponents.sdk

class RoomListService internal constructor(private val client: Client, private val syncService: SyncService) : Disposable, AutoCloseable {
    fun allRooms(): RoomList = RoomList(client)

    fun room(roomId: String): Room? = client.getRoom(roomId)

    fun state(listener: RoomListServiceStateListener): TaskHandle = syncService.observeState { listener.onUpdate(it.toRoomListState()) }

    /**
     * This stub ignores the two delays and switches the indicator at once: HIDE while RUNNING and
     * SHOW in every other state. The SDK waits the given delays before it shows or hides the
     * indicator.
     */
    fun syncIndicator(delayBeforeShowInMs: UInt, delayBeforeHideInMs: UInt, listener: RoomListServiceSyncIndicatorListener): TaskHandle =
        syncService.observeState { listener.onUpdate(if (it == SyncServiceState.RUNNING) RoomListServiceSyncIndicator.HIDE else RoomListServiceSyncIndicator.SHOW) }

    /**
     * This stub releases nothing here, unlike the generated bindings, whose destroy frees the
     * native object.
     */
    override fun destroy() = Unit

    override fun close() = destroy()

    private fun SyncServiceState.toRoomListState(): RoomListServiceState = when (this) {
        SyncServiceState.IDLE -> RoomListServiceState.INITIAL
        SyncServiceState.RUNNING -> RoomListServiceState.RUNNING
        SyncServiceState.TERMINATED -> RoomListServiceState.TERMINATED
        SyncServiceState.ERROR, SyncServiceState.OFFLINE -> RoomListServiceState.ERROR
    }
}

interface RoomListServiceStateListener {
    fun onUpdate(state: RoomListServiceState)
}

interface RoomListServiceSyncIndicatorListener {
    fun onUpdate(syncIndicator: RoomListServiceSyncIndicator)
}

interface RoomListInterface {
    fun entriesWithDynamicAdapters(pageSize: UInt, listener: RoomListEntriesListener): RoomListEntriesWithDynamicAdaptersResult

    fun loadingState(listener: RoomListLoadingStateListener): RoomListLoadingStateResult
}

class RoomList internal constructor(private val client: Client) : RoomListInterface, Disposable, AutoCloseable {
    override fun entriesWithDynamicAdapters(pageSize: UInt, listener: RoomListEntriesListener): RoomListEntriesWithDynamicAdaptersResult =
        RoomListEntriesWithDynamicAdaptersResult(client, pageSize.toInt(), listener)

    override fun loadingState(listener: RoomListLoadingStateListener): RoomListLoadingStateResult {
        fun state() = RoomListLoadingState.Loaded(client.rooms().size.toUInt())
        val handle = client.server.observe { listener.onUpdate(state()) }
        return RoomListLoadingStateResult(state(), handle)
    }

    override fun destroy() = Unit

    override fun close() = destroy()
}

sealed class RoomListLoadingState {
    object NotLoaded : RoomListLoadingState()

    data class Loaded(val maximumNumberOfRooms: UInt?) : RoomListLoadingState()
}

data class RoomListLoadingStateResult(val state: RoomListLoadingState, val stateStream: TaskHandle)

interface RoomListLoadingStateListener {
    fun onUpdate(state: RoomListLoadingState)
}

interface RoomListEntriesListener {
    fun onUpdate(roomEntriesUpdate: List<RoomListEntriesUpdate>)
}

/** The entries of a room list: a filter and a page count, re-applied after every change. */
class RoomListEntriesWithDynamicAdaptersResult internal constructor(
    private val client: Client,
    private val pageSize: Int,
    private val listener: RoomListEntriesListener,
) : Disposable, AutoCloseable {
    private var filter: RoomListEntriesDynamicFilterKind = RoomListEntriesDynamicFilterKind.NonLeft
    private var pages = 1
    private var shown: List<Room>? = null
    private val controller = RoomListDynamicEntriesController(this)
    private val stream = client.server.observe { refresh() }

    fun controller(): RoomListDynamicEntriesController = controller

    fun entriesStream(): TaskHandle = stream

    internal fun setFilter(kind: RoomListEntriesDynamicFilterKind) {
        filter = kind
        refresh()
    }

    internal fun setPages(count: Int) {
        pages = count
        refresh()
    }

    /**
     * This stub answers each change with a single Reset, or with an Append when the old entries
     * stay an unchanged prefix. It never sends the finer Insert, Set or Remove updates that the
     * SDK sends.
     */
    @Synchronized
    private fun refresh() {
        val rooms = client.rooms()
            .filter { filter.matches(it) }
            .sortedByDescending { room -> synchronized(room.serverRoom) { room.serverRoom.events.lastOrNull()?.timestamp ?: 0L } }
            .take(pageSize * pages)
        val previous = shown
        shown = rooms
        val updates = when {
            previous == null -> listOf(`RoomListEntriesUpdate$Reset`(ArrayList(rooms)))
            previous.map { it.id() } == rooms.map { it.id() } -> emptyList()
            rooms.size > previous.size && rooms.subList(0, previous.size).map { it.id() } == previous.map { it.id() } ->
                listOf(`RoomListEntriesUpdate$Append`(ArrayList(rooms.subList(previous.size, rooms.size))))
            else -> listOf(`RoomListEntriesUpdate$Reset`(ArrayList(rooms)))
        }
        if (updates.isNotEmpty()) listener.onUpdate(updates)
    }

    override fun destroy() = stream.cancel()

    override fun close() = destroy()
}

class RoomListDynamicEntriesController internal constructor(private val entries: RoomListEntriesWithDynamicAdaptersResult) : Disposable, AutoCloseable {
    private var pages = 1

    fun setFilter(kind: RoomListEntriesDynamicFilterKind): Boolean {
        entries.setFilter(kind)
        return true
    }

    fun addOnePage() {
        pages++
        entries.setPages(pages)
    }

    fun resetToOnePage() {
        pages = 1
        entries.setPages(pages)
    }

    override fun destroy() = Unit

    override fun close() = destroy()
}

sealed class RoomListEntriesDynamicFilterKind {
    abstract fun matches(room: Room): Boolean

    data class All(val filters: List<RoomListEntriesDynamicFilterKind>) : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = filters.all { it.matches(room) }
    }

    data class Any(val filters: List<RoomListEntriesDynamicFilterKind>) : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = filters.any { it.matches(room) }
    }

    object NonLeft : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = room.membership() != Membership.LEFT
    }

    object Joined : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = room.membership() == Membership.JOINED
    }

    object Invite : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = room.membership() == Membership.INVITED
    }

    object NonSpace : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = !room.serverRoom.isSpace
    }

    data class Category(val expect: RoomListFilterCategory) : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = room.isDirect() == (expect == RoomListFilterCategory.PEOPLE)
    }

    object None : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = false
    }

    data class NormalizedMatchRoomName(val pattern: String) : RoomListEntriesDynamicFilterKind() {
        override fun matches(room: Room) = room.displayName().orEmpty().contains(pattern.trim(), ignoreCase = true)
    }
}

enum class RoomListFilterCategory { GROUP, PEOPLE }
