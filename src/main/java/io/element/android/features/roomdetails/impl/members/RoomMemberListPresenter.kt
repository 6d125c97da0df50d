/*
 * present first reads the moderation state, because its kickUserAction keys the member load: each
 * change of that action reloads all members on the IO dispatcher. The loaded list and the query
 * are combined at every composition, filtered and sorted, then split by membership. Members whose
 * membership is neither JOINED nor INVITED never appear.
 */
package io.element.android.features.roomdetails.impl.members

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.roommembermoderation.impl.InternalRoomMemberModerationState
import io.element.android.features.roommembermoderation.impl.RoomMemberModerationEvents
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * The members of the room, joined ones and invited ones, by name, those whose name or id hold the
 * query; a member tapped gets the moderation actions. The list is read again after a removal.
 */
class RoomMemberListPresenter(
    private val room: JoinedRustRoom,
    private val dispatchers: CoroutineDispatchers,
    private val moderationPresenter: Presenter<InternalRoomMemberModerationState>,
) : Presenter<RoomMemberListState> {
    @Composable
    override fun present(): RoomMemberListState {
        // Starts empty and survives recomposition; the event sink below is its only writer.
        var query by remember { mutableStateOf("") }
        val moderationState = moderationPresenter.present()
        // Until the first load finishes the list is empty, so the screen first shows no members.
        val members by produceState(emptyList<Pair<MatrixUser, Membership>>(), moderationState.kickUserAction) {
            value = withContext(dispatchers.io) {
                room.innerRoom.members().map { MatrixUser(UserId(it.userId), it.displayName, it.avatarUrl) to it.membership }
            }
        }
        // Only the search term is trimmed, so the typed text stays in searchQuery; a query of only
        // spaces gives "" and shows everyone.
        val term = query.trim()
        // Matching ignores case on the display name (null counts as "") or the id, so "oo" matches
        // "Room Bot". Sorting uses the lowercased name, or the id when there is none, so "@u:x"
        // sorts before "bob" because '@' comes before letters.
        val shown = members
            .filter { (user, _) -> term.isEmpty() || (user.displayName ?: "").contains(term, true) || user.userId.value.contains(term, true) }
            .sortedBy { (user, _) -> (user.displayName ?: user.userId.value).lowercase() }
        // OnMemberClick only forwards the user to the moderation presenter; the list itself does
        // not change on a tap.
        return RoomMemberListState(
            searchQuery = query,
            joined = shown.filter { it.second == Membership.JOINED }.map { it.first },
            invited = shown.filter { it.second == Membership.INVITED }.map { it.first },
            moderationState = moderationState,
            eventSink = { event ->
                when (event) {
                    is RoomMemberListEvents.UpdateSearchQuery -> query = event.query
                    is RoomMemberListEvents.OnMemberClick -> moderationState.eventSink(RoomMemberModerationEvents.ShowActionsForUser(event.user))
                }
            },
        )
    }
}
