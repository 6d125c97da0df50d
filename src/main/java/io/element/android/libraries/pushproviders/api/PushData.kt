package io.element.android.libraries.pushproviders.api

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId

/**
 * What a push carries: the event and room it is about, the unread count, and the push client
 * secret that tells which session it is for.
 */
data class PushData(
    val eventId: EventId?,
    val roomId: RoomId?,
    val unread: Int?,
    val clientSecret: String?,
)

/** Which way a push came. */
enum class PushSource {
    Fcm,
    UnifiedPush,
}

/** Reads a push from the key-value data of a vendor push message. */
fun Map<String, String>.toPushData(): PushData = PushData(
    eventId = get("event_id")?.takeIf { it.startsWith("$") }?.let(::EventId),
    roomId = get("room_id")?.takeIf { it.startsWith("!") }?.let(::RoomId),
    unread = get("unread")?.toIntOrNull(),
    clientSecret = get("cs"),
)
