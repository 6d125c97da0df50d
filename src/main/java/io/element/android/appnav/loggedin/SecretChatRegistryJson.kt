package io.element.android.appnav.loggedin

import io.element.android.libraries.matrix.api.core.RoomId
import org.json.JSONObject

/**
 * Room ids of the secret chat registry kept in account data (`{"rooms": [...]}`); a missing or
 * unreadable value holds none.
 */
internal fun parse(accountDataValue: String?): Set<String> {
    if (accountDataValue.isNullOrBlank()) return emptySet()
    val rooms = runCatching { JSONObject(accountDataValue).optJSONArray("rooms") }.getOrNull() ?: return emptySet()
    return (0 until rooms.length())
        .mapNotNull { index -> rooms.optString(index).takeIf { it.isNotBlank() } }
        .toSet()
}

internal fun Set<String>.toRoomIds(): Set<RoomId> = mapTo(LinkedHashSet()) { RoomId(it) }
