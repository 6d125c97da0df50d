// Stand-in for the chat SDK: parsing of matrix.to and matrix: links into the entity they name.
package org.gallarel.rustcomponents.sdk

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

sealed class MatrixId {
    data class User(val id: String) : MatrixId()

    data class Room(val id: String) : MatrixId()

    data class RoomAlias(val alias: String) : MatrixId()

    data class EventOnRoomId(val roomId: String, val eventId: String) : MatrixId()

    data class EventOnRoomAlias(val alias: String, val eventId: String) : MatrixId()
}

data class MatrixEntity(val id: MatrixId, val via: List<String>)

/** The entity of a https://matrix.to/#/... or matrix:... link, or null if it names none. */
fun parseMatrixEntityFrom(uri: String): MatrixEntity? {
    val (path, query) = when {
        uri.startsWith("https://matrix.to/#/") -> uri.removePrefix("https://matrix.to/#/").let { it.substringBefore('?') to it.substringAfter('?', "") }
        uri.startsWith("matrix:") -> {
            val rest = uri.removePrefix("matrix:")
            val parts = rest.substringBefore('?').split('/')
            val sigils = mapOf("u" to "@", "roomid" to "!", "r" to "#", "e" to "$")
            val converted = parts.chunked(2).mapNotNull { if (it.size == 2) sigils[it[0]]?.plus(it[1]) else null }
            converted.joinToString("/") to rest.substringAfter('?', "")
        }
        else -> return null
    }
    val segments = path.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, StandardCharsets.UTF_8) }
    val via = query.split('&').filter { it.startsWith("via=") }.map { URLDecoder.decode(it.removePrefix("via="), StandardCharsets.UTF_8) }
    val first = segments.firstOrNull() ?: return null
    val event = segments.getOrNull(1)?.takeIf { it.startsWith("$") }
    /**
     * Only the first character picks the kind and the rest is not checked, so "@" alone gives a
     * user here, whereas the real SDK parses each ID and rejects malformed ones.
     */
    val id = when (first.firstOrNull()) {
        '@' -> MatrixId.User(first)
        '!' -> if (event != null) MatrixId.EventOnRoomId(first, event) else MatrixId.Room(first)
        '#' -> if (event != null) MatrixId.EventOnRoomAlias(first, event) else MatrixId.RoomAlias(first)
        else -> return null
    }
    return MatrixEntity(id, via)
}
