// Stand-in for the chat SDK's room list: one change of the list of room entries.
package org.gallarel.rustcomponents.sdk

abstract class RoomListEntriesUpdate

data class `RoomListEntriesUpdate$Append`(
    val values: List<Room>,
) : RoomListEntriesUpdate()

object `RoomListEntriesUpdate$Clear` : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$PushFront`(
    val value: Room,
) : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$PushBack`(
    val value: Room,
) : RoomListEntriesUpdate()

object `RoomListEntriesUpdate$PopFront` : RoomListEntriesUpdate()

object `RoomListEntriesUpdate$PopBack` : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$Insert`(
    @get:JvmName("getIndex_pVg5ArA") val index: UInt,
    val value: Room,
) : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$Set`(
    @get:JvmName("getIndex_pVg5ArA") val index: UInt,
    val value: Room,
) : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$Remove`(
    @get:JvmName("getIndex_pVg5ArA") val index: UInt,
) : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$Truncate`(
    @get:JvmName("getLength_pVg5ArA") val length: UInt,
) : RoomListEntriesUpdate()

data class `RoomListEntriesUpdate$Reset`(
    val values: List<Room>,
) : RoomListEntriesUpdate()
