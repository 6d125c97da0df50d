package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.pushproviders.api.PushData
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a push that a Matrix push gateway sent through a distributor: a JSON body
 * `{"notification": {"event_id", "room_id", "counts": {"unread"}}}`. The client secret is the
 * distributor instance the push came to.
 */
class UnifiedPushParser {
    fun parse(message: ByteArray, clientSecret: String): PushData? = try {
        val notification = JSONObject(String(message, Charsets.UTF_8)).getJSONObject("notification")
        PushData(
            eventId = notification.optString("event_id").takeIf { it.startsWith("$") }?.let(::EventId),
            roomId = notification.optString("room_id").takeIf { it.startsWith("!") }?.let(::RoomId),
            unread = notification.optJSONObject("counts")?.takeIf { it.has("unread") }?.getInt("unread"),
            clientSecret = clientSecret,
        )
    } catch (e: JSONException) {
        null
    }
}
