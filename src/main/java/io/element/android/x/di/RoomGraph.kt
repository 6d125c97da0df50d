package io.element.android.x.di

import io.element.android.libraries.architecture.NodeFactoriesBindings

/**
 * The graph of one joined room: a child of a session graph, built by [DefaultRoomGraphFactory].
 * Its node factories add the room screens to the session ones.
 */
interface RoomGraph : NodeFactoriesBindings {
    /** Watches the messages sent in this room for analytics. */
    val analyticsSendMessageWatcher: Any
}
