// Stand-in for the chat SDK: a room event as the server holds it, with its JSON content.
package org.gallarel.rustcomponents.sdk

data class RawRoomEvent(
    val eventId: String,
    val sender: String,
    val eventType: String,
    val stateKey: String?,
    val content: RawEventContent,
    val originServerTs: ULong,
)
