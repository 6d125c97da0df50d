package io.element.android.libraries.htmlrenderer.api

import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.core.UserId

/**
 * A link in a message's HTML that the renderer shows as a mention pill: [displayText] is the
 * link's text, which stands in for its children.
 */
sealed interface MentionNodeContent {
    val displayText: String
    val url: String

    data class User(override val displayText: String, val userId: UserId, override val url: String) : MentionNodeContent

    data class Room(
        override val displayText: String,
        val roomIdOrAlias: RoomIdOrAlias,
        override val url: String,
        val roomName: String?,
    ) : MentionNodeContent
}
