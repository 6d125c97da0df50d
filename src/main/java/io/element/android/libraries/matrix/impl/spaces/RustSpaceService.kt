/*
 * Follows the user's joined spaces through the SDK's space service and opens a room list for each
 * space. A listener keeps a local list that each batch of updates resets, extends or clears, and
 * it sends one copy after the whole batch. The one-slot buffer that drops the oldest value keeps
 * only the newest list for a slow collector. Closing the flow cancels the subscription and closes
 * the service it came from.
 */
package io.element.android.libraries.matrix.impl.spaces

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.RetryWhenFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.BufferOverflow
import org.gallarel.rustcomponents.sdk.SpaceListUpdate
import org.gallarel.rustcomponents.sdk.SpaceServiceJoinedSpacesListener
import org.gallarel.rustcomponents.sdk.`SpaceListUpdate$Append`
import org.gallarel.rustcomponents.sdk.`SpaceListUpdate$Clear`
import org.gallarel.rustcomponents.sdk.`SpaceListUpdate$Reset`
import org.gallarel.rustcomponents.sdk.SpaceRoom as SdkSpaceRoom

/** The spaces of the session: the ones the user joined, and the room list of each. */
class RustSpaceService(
    private val client: RustMatrixClient,
) {
    /** The spaces the user has joined, updated as they change (mapped by `RetryWhenFlow` 3). */
    @Suppress("UNCHECKED_CAST")
    val spaceRoomsFlow: Flow<List<SpaceRoom>> = RetryWhenFlow(3, callbackFlow {
        // Changed from the listener's callbacks, so every read and change of it happens under its
        // own lock.
        val spaces = mutableListOf<SdkSpaceRoom>()
        val service = client.innerClient.spaceService()
        // Each collection of the flow gets its own service and subscription, and the handle is
        // kept so that closing can cancel it.
        val handle = service.subscribeToJoinedSpaces(object : SpaceServiceJoinedSpacesListener {
            override fun onUpdate(roomUpdates: List<SpaceListUpdate>) {
                synchronized(spaces) {
                    roomUpdates.forEach { update ->
                        when (update) {
                            is `SpaceListUpdate$Reset` -> {
                                spaces.clear()
                                spaces.addAll(update.values)
                            }
                            is `SpaceListUpdate$Append` -> spaces.addAll(update.values)
                            `SpaceListUpdate$Clear` -> spaces.clear()
                        }
                    }
                    // Sends a copy rather than the list itself, so later updates cannot change a
                    // list a collector already holds. A batch of Reset then Append sends one list
                    // that holds both.
                    trySend(spaces.toList())
                }
            }
        })
        // Cancels the subscription first, then closes the service that created it.
        awaitClose {
            handle.cancel()
            service.close()
        }
    }.buffer(1, BufferOverflow.DROP_OLDEST), SpaceRoomMapper) as Flow<List<SpaceRoom>>

    /** The room list of the space [spaceId]. */
    fun spaceRoomList(spaceId: RoomId): RustSpaceRoomList = RustSpaceRoomList(spaceId, client)
}
