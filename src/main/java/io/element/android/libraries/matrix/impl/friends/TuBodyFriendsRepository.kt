/*
 * Declares one session's friends store: a snapshot held in a state flow, a refresh yielding a
 * snapshot, a user search, and friend-request actions that each report failure through a Result
 * instead of throwing.
 */
package io.element.android.libraries.matrix.impl.friends

import io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsSnapshot
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow

/**
 * The friends lists of one session and the actions on them.
 */
interface TuBodyFriendsRepository {
    val snapshotFlow: StateFlow<TuBodyFriendsSnapshot>

    /**
     * Callers get the loaded snapshot back directly in the Result, besides whatever the flow
     * holds.
     */
    suspend fun refresh(force: Boolean): Result<TuBodyFriendsSnapshot>

    suspend fun searchUsers(query: String, limit: Int): Result<ImmutableList<TuBodyFriendSearchResult>>

    suspend fun sendFriendRequest(userId: String): Result<Unit>

    suspend fun acceptRequest(userId: String): Result<Unit>

    suspend fun declineRequest(userId: String): Result<Unit>

    suspend fun cancelRequest(userId: String): Result<Unit>

    suspend fun removeFriend(userId: String): Result<Unit>
}
