/*
 * Converts the SDK's space room to the app's, copying its id, name, topic and member count.
 */
package io.element.android.libraries.matrix.impl.spaces

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import org.gallarel.rustcomponents.sdk.SpaceRoom as SdkSpaceRoom

/** Maps the SDK's space rooms to the app's. */
object SpaceRoomMapper {
    /**
     * Only these four fields are set, and the member count is widened to Long.
     */
    fun map(spaceRoom: SdkSpaceRoom): SpaceRoom = SpaceRoom(
        roomId = RoomId(spaceRoom.roomId),
        name = spaceRoom.name,
        topic = spaceRoom.topic,
        numJoinedMembers = spaceRoom.numJoinedMembers.toLong(),
    )
}
