// Stand-in for the chat SDK: a room as the server's public room directory describes it.
package org.gallarel.rustcomponents.sdk

data class RoomDescription(
    val roomId: String,
    val name: String?,
    val topic: String?,
    val alias: String?,
    val joinedMembers: ULong,
)
