package io.element.android.x.di

import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/**
 * The graph of one joined room: a child of a session graph, built by [DefaultRoomGraphFactory].
 * Its node factories add the room screens to the session ones.
 */
interface RoomGraph : NodeFactoriesBindings {
    /** Watches the messages sent in this room for analytics. */
    val analyticsSendMessageWatcher: Any

    /** The parent (session) graph's side: builds a new room graph for a joined room. */
    fun interface Factory {
        fun create(joinedRoom: JoinedRustRoom, baseRoom: JoinedRustRoom): RoomGraph
    }
}
