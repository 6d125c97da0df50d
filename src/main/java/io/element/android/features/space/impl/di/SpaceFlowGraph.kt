package io.element.android.features.space.impl.di

import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList

/**
 * The graph of one space flow: a child of a room graph, built for the space's room list. Its node
 * factories add the space screens to the room ones.
 */
interface SpaceFlowGraph : NodeFactoriesBindings {
    /** Builds a new space flow graph for [spaceRoomList] on each call. */
    interface Factory {
        fun create(spaceRoomList: RustSpaceRoomList): SpaceFlowGraph
    }
}
