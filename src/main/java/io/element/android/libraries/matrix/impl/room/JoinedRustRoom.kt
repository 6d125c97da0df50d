package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.room.BaseRoom
import org.gallarel.rustcomponents.sdk.Room

/**
 * A room the signed-in user has joined; [baseRoom] holds what any room has (ids, info).
 */
class JoinedRustRoom(
    val baseRoom: RustBaseRoom,
) : BaseRoom by baseRoom, AutoCloseable {
    val innerRoom: Room get() = baseRoom.innerRoom

    override fun close() = baseRoom.close()
}
