package io.element.android.libraries.matrix.ui.friends

import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsSnapshot
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`

class RealTuBodyFriendsController(
    private val repository: DefaultTuBodyFriendsRepository,
) : TuBodyFriendsController {
    override fun isEnabled(): Boolean = true

    override val snapshotFlow: StateFlow<TuBodyFriendsSnapshot> = repository.snapshotFlow

    private val _busyKeys = MutableStateFlow<Set<String>>(emptySet())
    override val busyKeysFlow: StateFlow<Set<String>> = _busyKeys.asStateFlow()

    override suspend fun refresh(force: Boolean): Result<Unit> {
        return repository.refresh(force = force).map { }
    }

    override suspend fun sendFriendRequest(friendMatrixUserId: String): Result<Unit> = runBusy("user:$friendMatrixUserId") {
        repository.sendFriendRequest(friendMatrixUserId)
    }

    /**
     * Accept, decline and cancel share the "req:" key for a requester, so only one runs at a time;
     * send and remove share the "user:" key.
     */
    override suspend fun acceptRequest(requesterMatrixUserId: String): Result<Unit> = runBusy("req:$requesterMatrixUserId") {
        repository.acceptRequest(requesterMatrixUserId)
    }

    override suspend fun declineRequest(requesterMatrixUserId: String): Result<Unit> = runBusy("req:$requesterMatrixUserId") {
        repository.declineRequest(requesterMatrixUserId)
    }

    override suspend fun cancelRequest(requesterMatrixUserId: String): Result<Unit> = runBusy("req:$requesterMatrixUserId") {
        repository.cancelRequest(requesterMatrixUserId)
    }

    override suspend fun removeFriend(userId: String): Result<Unit> = runBusy("user:$userId") {
        repository.removeFriend(userId)
    }

    override suspend fun searchUsers(limit: Int, query: String): List<io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult>? {
        // Null means the search failed, as distinct from an empty list of matches.
        return repository.searchUsers(query = query, limit = limit).getOrNull()
    }

    /**
     * Runs [block] while [key] is marked busy; fails with [`TuBodyFriendsException$Blocked`]
     * if an action for the same key is already running.
     */
    private suspend fun <T> runBusy(key: String, block: suspend () -> Result<T>): Result<T> {
        // A second call for a busy key fails at once rather than waiting.
        if (_busyKeys.value.contains(key)) {
            return Result.failure(`TuBodyFriendsException$Blocked`("Action already in progress", null))
        }
        _busyKeys.update { it + key }
        try {
            return block()
        } finally {
            // Runs even if block throws or the coroutine is cancelled, so a key never stays busy
            // and blocks later actions.
            _busyKeys.update { it - key }
        }
    }
}
