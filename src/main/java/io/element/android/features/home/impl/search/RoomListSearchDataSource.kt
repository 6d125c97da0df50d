package io.element.android.features.home.impl.search

import io.element.android.features.home.impl.datasource.RoomListRoomSummaryFactory
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.roomlist.RoomListService
import kotlinx.coroutines.withContext

/**
 * The search over the home chat list: the rooms of the room list whose name or id holds the query,
 * spaces left out, by name, as chat list rows. A blank query finds nothing.
 */
class RoomListSearchDataSource(
    private val roomListService: RoomListService,
    private val dispatchers: CoroutineDispatchers,
    private val roomSummaryFactory: RoomListRoomSummaryFactory,
) {
    fun interface Factory {
        fun create(): RoomListSearchDataSource

        /** Built by the graph over the merged three-slot holder: room list service, dispatchers, row factory. */
        class Impl(private val slots: JoinRoomFlowNode.MetroFactory) : Factory {
            override fun create() = RoomListSearchDataSource(
                slots.presenterFactory.invoke() as RoomListService,
                slots.acceptDeclineInviteView.invoke() as CoroutineDispatchers,
                slots.declineAndBlockEntryPoint.invoke() as RoomListRoomSummaryFactory,
            )
        }
    }

    suspend fun search(query: String) = withContext(dispatchers.computation) {
        val term = query.trim()
        if (term.isEmpty()) return@withContext emptyList()
        roomListService.allRooms()
            .filter { !it.info.isSpace }
            .filter { (it.info.name ?: "").contains(term, ignoreCase = true) || it.roomId.contains(term, ignoreCase = true) }
            .sortedBy { (it.info.name ?: it.roomId).lowercase() }
            .map(roomSummaryFactory::create)
    }
}
