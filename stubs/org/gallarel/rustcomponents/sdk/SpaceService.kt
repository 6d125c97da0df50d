// Stand-in for the chat SDK's spaces: the spaces the account joined on the in-memory homeserver,
// with their updates pushed to the listeners.
package org.gallarel.rustcomponents.sdk

data class SpaceRoom(
    val roomId: String,
    val name: String?,
    val topic: String?,
    val isDirect: Boolean,
    val numJoinedMembers: ULong,
    val state: Membership?,
)

data class SpaceFilter(val spaceRoom: SpaceRoom, val level: UByte, val descendants: List<String>)

interface SpaceServiceJoinedSpacesListener {
    fun onUpdate(roomUpdates: List<SpaceListUpdate>)
}

class SpaceService internal constructor(private val client: Client) : Disposable, AutoCloseable {
    fun joinedSpaces(): List<SpaceRoom> = client.rooms()
        .filter { it.serverRoom.isSpace && it.membership() == Membership.JOINED }
        .map { room ->
            val info = room.roomInfo()
            SpaceRoom(info.id, info.displayName, info.topic, info.isDirect, info.joinedMembersCount, info.membership)
        }

    fun subscribeToJoinedSpaces(listener: SpaceServiceJoinedSpacesListener): TaskHandle {
        var last = joinedSpaces()
        listener.onUpdate(listOf(`SpaceListUpdate$Reset`(ArrayList(last))))
        // In this stub every change reaches the listener as a Reset of the whole list, not as the
        // SDK's finer updates.
        return client.server.observe {
            val now = joinedSpaces()
            if (now != last) {
                last = now
                listener.onUpdate(listOf(`SpaceListUpdate$Reset`(ArrayList(now))))
            }
        }
    }

    override fun destroy() = Unit

    override fun close() = destroy()
}
