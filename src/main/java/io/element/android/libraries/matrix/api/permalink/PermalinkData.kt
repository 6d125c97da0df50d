package io.element.android.libraries.matrix.api.permalink

import android.net.Uri
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * What a link points at: a user, a room (or an event in it), or nothing the app knows.
 */
sealed interface PermalinkData {
    data class UserLink(val userId: UserId) : PermalinkData

    data class RoomLink(
        val roomIdOrAlias: RoomIdOrAlias,
        val eventId: EventId? = null,
        val via: ImmutableList<String> = persistentListOf(),
    ) : PermalinkData

    data class FallbackLink(val uri: Uri) : PermalinkData
}
