package io.element.android.libraries.matrix.ui.messages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomMember

val LocalRoomMemberProfilesCache = staticCompositionLocalOf<RoomMemberProfilesCache> { RoomMemberProfilesCache() }

/**
 * Resolve a room member by user id from the cache.
 * Returned value is null if the cache has no member for this id.
 */
@Composable
fun rememberRoomMember(userId: UserId): RoomMember? {
    val state = LocalRoomMemberProfilesCache.current.membersFlow.collectAsState()
    // derivedStateOf makes callers recompose only when this user's entry changes, not on every
    // update to the member map.
    return remember(userId, state) {
        derivedStateOf { state.value[userId] }
    }.value
}
