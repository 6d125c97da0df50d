/*
 * Turns a link string into PermalinkData. URIs with the matrix scheme are used as they are. Other
 * links are rewritten into the matrix.to fragment form when they already use it or contain one of
 * the converter's supported paths, and anything else becomes a FallbackLink of the original URI. A
 * fragment shaped like a user ID followed by a path is matched directly. Otherwise the SDK entity
 * parser chooses between user, room, alias and event links, and a parse failure also ends in
 * FallbackLink.
 */
package io.element.android.libraries.matrix.impl.permalink

import androidx.core.net.toUri
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.api.permalink.PermalinkData.FallbackLink
import io.element.android.libraries.matrix.api.permalink.PermalinkData.RoomLink
import io.element.android.libraries.matrix.api.permalink.PermalinkData.UserLink
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toImmutableList
import org.gallarel.rustcomponents.sdk.MatrixId
import org.gallarel.rustcomponents.sdk.parseMatrixEntityFrom

class DefaultPermalinkParser {
    fun parse(uriString: String): PermalinkData {
        val parsedUri = uriString.toUri()

        // Direct parsing of matrix:
        var uri = parsedUri.takeIf { it.scheme == "matrix" }

        if (uri == null) {
            // See if we can convert it to a matrix.to link
            val url = parsedUri.toString().let {
                if (it.startsWith("element://")) {
                    "https://app.element.io/#/" + it.substring("element://".length)
                } else {
                    it
                }
            }
            uri = when {
                url.startsWith("https://matrix.to/#/") -> parsedUri
                // The first supported path found in the string wins, and everything after it is
                // appended to the matrix.to fragment prefix.
                DefaultMatrixToConverter.SUPPORTED_PATHS.any { url.contains(it) } -> {
                    val path = DefaultMatrixToConverter.SUPPORTED_PATHS.first { url.contains(it) }
                    ("https://matrix.to/#/" + url.substringAfter(path)).toUri()
                }
                else -> null
            }
        }

        // Ensure uri is never null
        uri ?: return FallbackLink(parsedUri)

        // A user ID is tried before the SDK parser. For a fragment "/@a:b.org/x?via=c", the
        // leading slash and the query are dropped, leaving "@a:b.org/x". That value is kept only
        // because it starts with "@", contains "/" and passes isUserId.
        val value = uri.fragment
            ?.removePrefix("/")
            ?.substringBefore('?')
            ?.takeIf { it.startsWith("@") && it.contains('/') }
            ?.takeIf { MatrixPatterns.isUserId(it) }

        if (value != null) {
            return UserLink(userId = UserId(value))
        }

        // CancellationException is rethrown so coroutine cancellation still propagates. Any other
        // parser exception yields null, which leads to FallbackLink.
        val entity = try {
            parseMatrixEntityFrom(uri.toString())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

        // Every room and event variant copies the parsed via servers into an immutable list, and
        // the event variants also carry the event ID.
        return entity
            ?.let { entity ->
                when (val id = entity.id) {
                    is MatrixId.User -> UserLink(UserId(id.id))
                    is MatrixId.Room -> RoomLink(roomIdOrAlias = RoomIdOrAlias.Id(RoomId(id.id)), via = entity.via.toImmutableList())
                    is MatrixId.RoomAlias -> RoomLink(roomIdOrAlias = RoomIdOrAlias.Alias(RoomAlias(id.alias)), via = entity.via.toImmutableList())
                    is MatrixId.EventOnRoomId -> RoomLink(
                        roomIdOrAlias = RoomIdOrAlias.Id(RoomId(id.roomId)),
                        eventId = EventId(id.eventId),
                        via = entity.via.toImmutableList(),
                    )
                    is MatrixId.EventOnRoomAlias -> RoomLink(
                        roomIdOrAlias = RoomIdOrAlias.Alias(RoomAlias(id.alias)),
                        eventId = EventId(id.eventId),
                        via = entity.via.toImmutableList(),
                    )
                }
            } ?: FallbackLink(parsedUri)
    }
}
