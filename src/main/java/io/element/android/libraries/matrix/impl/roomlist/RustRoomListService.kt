package io.element.android.libraries.matrix.impl.roomlist

import io.element.android.libraries.matrix.api.roomlist.RoomListService
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Client

/**
 * The session's room list service over the SDK client: every room of the user's list as a room
 * summary (its info and latest event), read on the session dispatcher.
 */
class RustRoomListService(
    private val innerClient: Client,
    private val sessionDispatcher: CoroutineDispatcher,
) : RoomListService {
    // The room summary factory, which the minifier merged into TuBodyJmapClient (variant 17: the
    // content mapper and the room info mapper).
    private val roomSummaryFactory = TuBodyJmapClient(17)

    override suspend fun allRooms(): List<RoomSummary> = withContext(sessionDispatcher) {
        innerClient.rooms().map { room -> room.use { roomSummaryFactory.create(it) } }
    }
}
