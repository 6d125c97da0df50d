package io.element.android.features.space.impl.addroom

import dev.zacsweers.metro.Provider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.DispatcherMerged
import org.gallarel.rustcomponents.sdk.Membership

/**
 * The rooms that can be added to the space of [spaceRoomList]: the rooms the user has joined that
 * are neither spaces nor already in it, whose name holds the query (ignoring case), by name.
 */
class AddRoomToSpaceSearchDataSource(
    private val spaceRoomList: RustSpaceRoomList,
    private val client: RustMatrixClient,
    private val dispatchers: CoroutineDispatchers,
) {
    /** Builds the data source of the space list the graph holds. */
    interface Factory {
        fun create(): AddRoomToSpaceSearchDataSource

        /**
         * The graph's form: [dependencies] keeps the providers of the session's room list service,
         * the space's room list, the client and the dispatchers, in that order. The rooms are read
         * from the client, so the room list service is not needed here.
         */
        class Impl(private val dependencies: DispatcherMerged) : Factory {
            override fun create() = AddRoomToSpaceSearchDataSource(
                (dependencies.readyAsyncCalls as Provider<*>).invoke() as RustSpaceRoomList,
                (dependencies.runningAsyncCalls as Provider<*>).invoke() as RustMatrixClient,
                (dependencies.runningSyncCalls as Provider<*>).invoke() as CoroutineDispatchers,
            )
        }
    }

    suspend fun search(query: String): List<SpaceRoom> = withContext(dispatchers.io) {
        val inSpace = spaceRoomList.spaceChildrenFlow.first().map { it.roomId }.toSet() + spaceRoomList.spaceId
        client.innerClient.rooms()
            .map { it.roomInfo() }
            .filter { it.membership == Membership.JOINED && !it.isSpace && RoomId(it.id) !in inSpace }
            .map { SpaceRoom(RoomId(it.id), it.displayName, it.topic, it.joinedMembersCount.toLong(), isJoined = true) }
            .filter { query.isBlank() || it.displayName.contains(query.trim(), ignoreCase = true) }
            .sortedBy { it.displayName.lowercase() }
    }
}
