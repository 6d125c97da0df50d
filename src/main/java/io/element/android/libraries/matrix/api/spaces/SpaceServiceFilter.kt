package io.element.android.libraries.matrix.api.spaces

import io.element.android.libraries.matrix.api.core.RoomId

/**
 * A filter of the space list: a space, its depth [level] in the tree, and the rooms under it
 * ([descendants]).
 */
data class SpaceServiceFilter(
    val spaceRoom: SpaceRoom,
    val level: Int,
    val descendants: List<RoomId>,
)
