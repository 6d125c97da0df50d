/*
 * Each method checks the id's shape with require inside runCatching, so a bad id becomes a failed
 * Result, not a thrown exception; the encoded id then follows the matrix.to prefix, and event
 * links add a slash and the encoded event id.
 */
package io.element.android.libraries.matrix.impl.permalink

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import java.net.URLEncoder

/**
 * Builds matrix.to links to users, rooms and events, the form [DefaultPermalinkParser] reads back.
 * An id of the wrong form gives a failure.
 */
class DefaultPermalinkBuilder {
    fun permalinkForUser(userId: UserId): Result<String> = runCatching {
        require(MatrixPatterns.isUserId(userId.value)) { "Not a user id: ${userId.value}" }
        link(userId.value)
    }

    fun permalinkForRoomAlias(roomAlias: RoomAlias): Result<String> = runCatching {
        // Only a leading # and some colon are checked here, not the full alias grammar.
        require(roomAlias.value.startsWith("#") && roomAlias.value.contains(':')) { "Not a room alias: ${roomAlias.value}" }
        link(roomAlias.value)
    }

    fun permalinkForRoomId(roomId: RoomId): Result<String> = runCatching {
        require(roomId.value.startsWith("!")) { "Not a room id: ${roomId.value}" }
        link(roomId.value)
    }

    fun permalinkForEvent(roomId: RoomId, eventId: EventId): Result<String> = runCatching {
        require(roomId.value.startsWith("!") && eventId.value.startsWith("$")) { "Not a room and event id" }
        link(roomId.value) + "/" + encode(eventId.value)
    }

    private fun link(id: String): String = MATRIX_TO_PREFIX + encode(id)

    private fun encode(id: String): String = URLEncoder.encode(id, "UTF-8")
        .replace("+", "%20")
        .replace("%40", "@")
        .replace("%3A", ":")
        .replace("%21", "!")
        .replace("%23", "#")
        .replace("%24", "$")

    private companion object {
        const val MATRIX_TO_PREFIX = "https://matrix.to/#/"
    }
}
