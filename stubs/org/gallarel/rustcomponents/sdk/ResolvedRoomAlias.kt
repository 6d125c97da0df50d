// Stand-in for the chat SDK: a room alias resolved by the server: the room and servers that know it.
package org.gallarel.rustcomponents.sdk

data class ResolvedRoomAlias(val roomId: String, val servers: List<String>)
