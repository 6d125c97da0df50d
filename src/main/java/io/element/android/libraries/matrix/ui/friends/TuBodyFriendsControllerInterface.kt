package io.element.android.libraries.matrix.ui.friends

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.element.android.libraries.matrix.api.friends.TuBodyCloseFriend
import io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsSnapshot
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

/**
 * What the screens may do with the user's friends: read the snapshot, see which actions are
 * running ([busyKeysFlow]), and send, accept, decline, cancel or remove friendships.
 * (Declared here because TuBodyFriendsController.kt holds the host composable.)
 */
interface TuBodyFriendsController {
    fun isEnabled(): Boolean

    val snapshotFlow: StateFlow<TuBodyFriendsSnapshot>

    /** Keys ("user:<id>", "req:<id>") of the actions in progress. */
    val busyKeysFlow: StateFlow<Set<String>>

    suspend fun refresh(force: Boolean): Result<Unit>

    suspend fun sendFriendRequest(friendMatrixUserId: String): Result<Unit>

    suspend fun acceptRequest(requesterMatrixUserId: String): Result<Unit>

    suspend fun declineRequest(requesterMatrixUserId: String): Result<Unit>

    suspend fun cancelRequest(requesterMatrixUserId: String): Result<Unit>

    suspend fun removeFriend(userId: String): Result<Unit>

    /** Null when the search failed, as opposed to an empty list of matches. */
    suspend fun searchUsers(limit: Int, query: String): List<TuBodyFriendSearchResult>?

    /** Removes [friend] from the close friends. */
    suspend fun removeCloseFriend(friend: TuBodyCloseFriend): Result<Unit> = removeFriend(friend.userId)

    /**
     * Refreshes the friends every [interval] while [lifecycle] is resumed (a first refresh on each
     * resume); suspends until the caller's scope is cancelled.
     */
    suspend fun refreshPeriodically(lifecycle: Lifecycle, interval: Duration) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            while (true) {
                refresh(false)
                delay(interval)
            }
        }
    }
}
