package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/**
 * Builds the room graph of a joined room as a child of the session graph. Each call builds a new
 * graph, tied to the room it was given.
 */
class DefaultRoomGraphFactory(
    private val sessionGraph: RoomGraph.Factory,
) {
    fun create(joinedRoom: JoinedRustRoom, baseRoom: JoinedRustRoom): RoomGraph {
        return sessionGraph.create(joinedRoom, baseRoom)
    }

    /** Hands out a new factory over the session graph that [sessionGraph] provides. */
    class MetroFactory(
        private val sessionGraph: Provider<*>,
    ) : Factory<DefaultRoomGraphFactory> {
        override fun invoke(): DefaultRoomGraphFactory = DefaultRoomGraphFactory(sessionGraph.invoke() as RoomGraph.Factory)
    }
}
