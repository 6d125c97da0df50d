package io.element.android.libraries.textcomposer.mentions

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache

/** The text a mention pill shows: a member's best name, a room's name, else the id itself. */
class DefaultMentionSpanFormatter(
    private val roomMemberProfilesCache: RoomMemberProfilesCache,
    private val roomNamesCache: RoomNamesCache,
) {
    fun formatDisplayText(id: String): String = when (id.firstOrNull()) {
        '@' -> roomMemberProfilesCache.membersFlow.value[UserId(id)]?.getBestName()?.let { "@$it" }
        '!' -> roomNamesCache.namesFlow.value[RoomId(id)]?.let { "#$it" }
        else -> null
    } ?: id
}
