package io.element.android.features.space.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteEvent
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.join.DefaultJoinRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The space screen: the space [room] and its rooms ([spaceRoomList]). Rooms are joined from here
 * in the session's scope (a join outlives the screen); invites in the space are accepted or
 * declined through the shared accept/decline presenter; members allowed to edit the space (its
 * creators) can pick rooms and take them out of it.
 */
class SpacePresenter(
    private val spaceRoomList: RustSpaceRoomList,
    private val room: BaseRoom,
    private val client: RustMatrixClient,
    private val seenInvitesStore: DefaultSeenInvitesStore,
    private val joinRoom: DefaultJoinRoom,
    private val acceptDeclineInvitePresenter: Presenter<*>,
    val sessionCoroutineScope: CoroutineScope,
    private val spaceService: RustSpaceService,
) : Presenter<SpaceState> {
    /** The graph's merged factory that builds this presenter (classId 0) and seven other products. */
    typealias MetroFactory = `SpacePresenter$MetroFactory`

    @Composable
    override fun present(): SpaceState {
        val scope = rememberCoroutineScope()
        val spaceInfo by spaceRoomList.spaceRoomFlow.collectAsState(null)
        val children by spaceRoomList.spaceChildrenFlow.collectAsState(emptyList())
        val roomInfo by room.roomInfoFlow.collectAsState()
        val joinActions = remember { mutableStateOf(emptyMap<String, AsyncAction<Unit>>()) }
        val topicViewerState = remember { mutableStateOf<TopicViewerState>(TopicViewerState.Hidden) }
        val isManageMode = remember { mutableStateOf(false) }
        val selectedRoomIds = remember { mutableStateOf(emptySet<RoomId>()) }
        val removedRoomIds = remember { mutableStateOf(emptySet<RoomId>()) }
        val removeRoomsAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        @Suppress("UNCHECKED_CAST")
        val acceptDeclineInviteState = (acceptDeclineInvitePresenter as Presenter<AcceptDeclineInviteState>).present()
        // Creators hold the highest power in a space: they may edit it and its list of rooms.
        val canEdit = client.sessionId in roomInfo.creators
        // A join only ever changes its own entry: updates merge into the latest map.
        val setJoinActions: (Map<String, AsyncAction<Unit>>) -> Unit = { joinActions.value = joinActions.value + it }

        fun handleEvent(event: SpaceEvent) {
            when (event) {
                SpaceEvent.LoadMore -> Unit
                is SpaceEvent.Join -> sessionCoroutineScope.launch { join(event.spaceRoom, setJoinActions, joinActions.value, this@SpacePresenter) }
                SpaceEvent.ClearFailures -> setJoinActions(
                    joinActions.value.filterValues { it is AsyncAction.Failure }.mapValues { AsyncAction.Uninitialized },
                )
                is SpaceEvent.AcceptInvite -> acceptDeclineInviteState.eventSink(
                    AcceptDeclineInviteEvent.AcceptInvite(InviteData(event.spaceRoom.roomId, event.spaceRoom.displayName, false)),
                )
                is SpaceEvent.DeclineInvite -> acceptDeclineInviteState.eventSink(
                    AcceptDeclineInviteEvent.DeclineInvite(InviteData(event.spaceRoom.roomId, event.spaceRoom.displayName, false), false, true),
                )
                is SpaceEvent.ShowTopicViewer -> topicViewerState.value = TopicViewerState.Shown(event.topic)
                SpaceEvent.HideTopicViewer -> topicViewerState.value = TopicViewerState.Hidden
                SpaceEvent.EnterManageMode -> {
                    isManageMode.value = true
                    selectedRoomIds.value = emptySet()
                }
                SpaceEvent.ExitManageMode -> scope.launch { exitManageMode(removedRoomIds, isManageMode, selectedRoomIds) }
                is SpaceEvent.ToggleRoomSelection -> {
                    val current = selectedRoomIds.value
                    selectedRoomIds.value = if (event.roomId in current) current - event.roomId else current + event.roomId
                }
                SpaceEvent.RemoveSelectedRooms -> removeRoomsAction.value = AsyncAction.ConfirmingNoParams
                SpaceEvent.ConfirmRoomRemoval -> scope.launch {
                    removeSelectedRooms(this@SpacePresenter, removeRoomsAction, selectedRoomIds, removedRoomIds, isManageMode)
                }
                SpaceEvent.ClearRemoveAction -> removeRoomsAction.value = AsyncAction.Uninitialized
            }
        }

        return SpaceState(
            spaceInfo = spaceInfo,
            // Rooms just taken out stay hidden until the space's list drops them.
            children = children.filterNot { it.roomId in removedRoomIds.value },
            joinActions = joinActions.value,
            acceptDeclineInviteState = acceptDeclineInviteState,
            topicViewerState = topicViewerState.value,
            canAccessSpaceSettings = canEdit,
            canEditSpaceGraph = canEdit,
            isManageMode = isManageMode.value,
            selectedRoomIds = selectedRoomIds.value,
            removeRoomsAction = removeRoomsAction.value,
            eventSink = ::handleEvent,
        )
    }

    /** Leaves manage mode: nothing stays picked, and the list shows the space's rooms as they are. */
    suspend fun exitManageMode(
        removedRoomIds: MutableState<Set<RoomId>>,
        isManageMode: MutableState<Boolean>,
        selectedRoomIds: MutableState<Set<RoomId>>,
    ) {
        isManageMode.value = false
        selectedRoomIds.value = emptySet()
        removedRoomIds.value = emptySet()
    }

    internal suspend fun joinRoom(roomId: RoomId): Result<Unit> = joinRoom(RoomIdOrAlias.Id(roomId)).map { }

    internal fun removeChild(roomId: RoomId): Result<Unit> = spaceRoomList.removeChild(roomId)
}

/** Joins [spaceRoom]; its entry in the join actions goes from loading to success or failure. */
suspend fun join(
    spaceRoom: SpaceRoom,
    setJoinActions: (Map<String, AsyncAction<Unit>>) -> Unit,
    joinActions: Map<String, AsyncAction<Unit>>,
    presenter: SpacePresenter,
) {
    val key = spaceRoom.roomId.value
    // A join already running for this room is not started twice.
    if (joinActions[key] is AsyncAction.Loading) return
    setJoinActions(mapOf(key to AsyncAction.Loading))
    val result = presenter.joinRoom(spaceRoom.roomId)
    setJoinActions(mapOf(key to result.fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })))
}

/**
 * Takes the picked rooms out of the space. All done: manage mode ends and they stay hidden from the
 * list; the first failure stops and is shown, and the rooms not yet removed stay picked.
 */
suspend fun removeSelectedRooms(
    presenter: SpacePresenter,
    removeRoomsAction: MutableState<AsyncAction<Unit>>,
    selectedRoomIds: MutableState<Set<RoomId>>,
    removedRoomIds: MutableState<Set<RoomId>>,
    isManageMode: MutableState<Boolean>,
) {
    removeRoomsAction.value = AsyncAction.Loading
    for (roomId in selectedRoomIds.value) {
        val failure = presenter.removeChild(roomId).exceptionOrNull()
        if (failure != null) {
            removeRoomsAction.value = AsyncAction.Failure(failure)
            return
        }
        removedRoomIds.value += roomId
        selectedRoomIds.value -= roomId
    }
    removeRoomsAction.value = AsyncAction.Success(Unit)
    isManageMode.value = false
}
