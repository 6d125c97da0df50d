// Stand-in for the chat SDK: the preview of a room the user is not in (what the server shows of a public room).
package org.gallarel.rustcomponents.sdk

class RoomPreview(private val info: RoomPreviewInfo) {
    fun info(): RoomPreviewInfo = info
}

data class RoomPreviewInfo(
    val roomId: String,
    val name: String?,
    val topic: String?,
    val numJoinedMembers: ULong,
    val joinRule: JoinRule,
)
