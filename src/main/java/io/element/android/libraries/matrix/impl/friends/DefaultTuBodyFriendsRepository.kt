/*
 * Keeps a per-session view of the user's close friends and pending friend requests, and exposes it
 * as a StateFlow. Data is fetched over HTTP through TuBodyFriendsApi, using the session's access
 * token from the session store. refresh throttles fetches and backs off after the service reports
 * itself unavailable; the write actions send their request and then reload the list under the same
 * mutex. Every successful load replaces the whole snapshot and pushes the friends' user ids to
 * TuBodyPrivacySessionRegistry for this session, and methods return Result rather than throwing,
 * with Blocked when no session or token exists.
 */
package io.element.android.libraries.matrix.impl.friends

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsSnapshot
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySessionRegistry
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.internal.CombineInternalLambda
import io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult
import timber.log.Timber
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`

/**
 * One instance serves the session of matrixClient; the access token is looked up again on every
 * call rather than kept, so a token change in the store takes effect on the next call.
 */
class DefaultTuBodyFriendsRepository(
    internal val matrixClient: RustMatrixClient,
    internal val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) : TuBodyFriendsRepository {
    internal val api = TuBodyFriendsApi()
    /**
     * Holds a default TuBodyFriendsSnapshot until the first successful fetch; it is only ever
     * replaced with copies, never changed in place.
     */
    private val _snapshot = MutableStateFlow(TuBodyFriendsSnapshot())
    override val snapshotFlow: StateFlow<TuBodyFriendsSnapshot> = _snapshot.asStateFlow()
    /**
     * Refreshes and write actions share one lock, so a refresh never runs at the same time as an
     * action.
     */
    private val refreshMutex = Mutex()
    private val actionMutex = refreshMutex

    /**
     * Volatile because refresh reads it before taking the lock. Zero means no fetch has succeeded
     * yet, which the throttle check treats as stale.
     */
    @Volatile
    private var lastFetchAtMillis: Long = 0L

    /**
     * Epoch millis before which non-forced refreshes fail fast; zero means no backoff, and any
     * successful fetch resets it to zero.
     */
    @Volatile
    internal var unavailableBackoffUntilMillis: Long = 0L

    override suspend fun refresh(force: Boolean): Result<TuBodyFriendsSnapshot> = withContext(dispatchers.io) {
        val now = System.currentTimeMillis()
        // force skips both this backoff and the 30-second throttle below. Example: a
        // ServiceUnavailable at 50_000 sets the deadline to 170_000, so a non-forced call at
        // 100_000 fails without a network request.
        if (!force && now < unavailableBackoffUntilMillis) {
            return@withContext Result.failure(`TuBodyFriendsException$ServiceUnavailable`())
        }
        // Example: with the last fetch at 100_000 and now at 120_000, 20_000 is under 30_000 and
        // the cached snapshot is returned as a success. These checks run before the lock, so
        // callers queued on it still fetch once they get it.
        if (!force && lastFetchAtMillis > 0 && now - lastFetchAtMillis < 30_000L) {
            return@withContext Result.success(_snapshot.value)
        }
        refreshMutex.withLock {
            val session = sessionStore.getSession(matrixClient.sessionId.value)
            val accessToken = session?.accessToken
            // Returns before isLoading is touched, so the snapshot stays unchanged when no token
            // exists.
            if (session == null || accessToken == null) {
                return@withContext Result.failure(`TuBodyFriendsException$Blocked`())
            }
            // Only the first load shows loading: once hasLoadedOnce is true, later refreshes keep
            // isLoading false and the old lists stay visible.
            _snapshot.value = _snapshot.value.copy(isLoading = !_snapshot.value.hasLoadedOnce)
            runCatching {
                val response = api.fetchList(accessToken)
                val snapshot = TuBodyFriendsSnapshot(
                    friends = response.friends.toImmutableList(),
                    incomingRequests = response.incomingRequests.toImmutableList(),
                    outgoingRequests = response.outgoingRequests.toImmutableList(),
                    isLoading = false,
                    hasLoadedOnce = true,
                )
                // Timestamps are set only after fetchList returns, so a failed fetch leaves the
                // throttle window where it was.
                lastFetchAtMillis = System.currentTimeMillis()
                unavailableBackoffUntilMillis = 0L
                _snapshot.value = snapshot
                // Hands the set of friend ids, wrapped as UserId, to the registry under this
                // session id, with the session scope's job given as owner.
                TuBodyPrivacySessionRegistry.updateCloseFriends(
                    ownerSessionId = matrixClient.sessionId,
                    friendUserIds = snapshot.friends.map { UserId(it.userId) }.toSet(),
                    owner = matrixClient.sessionCoroutineScope.coroutineContext.job,
                )
                snapshot
            }.onFailure { throwable ->
                when (throwable) {
                    is `TuBodyFriendsException$ServiceUnavailable` -> {
                        // Starts a two-minute backoff and flags the snapshot while keeping the old
                        // lists; any other failure only clears isLoading. In both cases the
                        // failure is logged and returned in the Result.
                        unavailableBackoffUntilMillis = System.currentTimeMillis() + SERVICE_UNAVAILABLE_BACKOFF_MS
                        _snapshot.value = _snapshot.value.copy(isLoading = false, isServiceUnavailable = true)
                    }
                    else -> {
                        _snapshot.value = _snapshot.value.copy(isLoading = false)
                    }
                }
                Timber.d(
                    throwable,
                    "Close friends refresh failed for session=%s",
                    matrixClient.sessionId,
                )
            }
        }
    }

    /**
     * The query and limit are passed to CombineInternalLambda and its result is cast to a Result
     * of search results; a successful list is converted to an immutable list. This call takes no
     * mutex and does not touch the snapshot.
     */
    override suspend fun searchUsers(query: String, limit: Int) = withContext(dispatchers.io) {
        @Suppress("UNCHECKED_CAST")
        (CombineInternalLambda(null, this@DefaultTuBodyFriendsRepository, query, limit, 6, 0)(null) as Result<List<TuBodyFriendSearchResult>>)
            .map { it.toImmutableList() }
    }

    override suspend fun sendFriendRequest(userId: String): Result<Unit> = withContext(dispatchers.io) {
        // Compares the raw id string with the session's own user id and fails before any lock or
        // network work.
        if (userId == matrixClient.sessionId.value) {
            return@withContext Result.failure(`TuBodyFriendsException$Blocked`("Cannot add self", null))
        }
        actionMutex.withLock {
            val session = sessionStore.getSession(matrixClient.sessionId.value)
            val accessToken = session?.accessToken ?: return@withContext Result.failure(`TuBodyFriendsException$Blocked`())
            // getOrElse turns a thrown exception into a failed Result, so thrown failures and
            // failures returned by sendRequest both reach onFailure.
            runCatching {
                // The list is refreshed even when the request itself reported a failure
                api.sendRequest(accessToken, userId).also { refreshLocked(accessToken) }
            }.getOrElse { Result.failure(it) }.onFailure { throwable ->
                if (throwable is `TuBodyFriendsException$ServiceUnavailable`) {
                    // Same two-minute backoff as refresh; isLoading is left alone because actions
                    // never set it.
                    unavailableBackoffUntilMillis = System.currentTimeMillis() + SERVICE_UNAVAILABLE_BACKOFF_MS
                    _snapshot.value = _snapshot.value.copy(isServiceUnavailable = true)
                }
            }
        }
    }

    override suspend fun acceptRequest(userId: String): Result<Unit> = withContext(dispatchers.io) {
        actionMutex.withLock {
            val session = sessionStore.getSession(matrixClient.sessionId.value)
            val accessToken = session?.accessToken ?: return@withContext Result.failure(`TuBodyFriendsException$Blocked`())
            runCatching {
                // The body is the empty JSON object and the user id is encoded as one path
                // segment. If the request throws, runCatching returns that failure and no reload
                // happens; unlike sendFriendRequest, a ServiceUnavailable here sets no backoff.
                TuBodyFriendsApi.executeJsonRequest(
                    "POST",
                    "${api.baseUrl}/requests/${TuBodyFriendsApi.encodePathSegment(userId)}/accept",
                    accessToken,
                    "{}",
                )
                refreshLocked(accessToken)
            }
        }
    }

    override suspend fun declineRequest(userId: String): Result<Unit> = withContext(dispatchers.io) {
        actionMutex.withLock {
            val session = sessionStore.getSession(matrixClient.sessionId.value)
            val accessToken = session?.accessToken ?: return@withContext Result.failure(`TuBodyFriendsException$Blocked`())
            runCatching {
                // Same flow as acceptRequest, against the decline endpoint.
                TuBodyFriendsApi.executeJsonRequest(
                    "POST",
                    "${api.baseUrl}/requests/${TuBodyFriendsApi.encodePathSegment(userId)}/decline",
                    accessToken,
                    "{}",
                )
                refreshLocked(accessToken)
            }
        }
    }

    override suspend fun cancelRequest(userId: String): Result<Unit> = withContext(dispatchers.io) {
        actionMutex.withLock {
            val session = sessionStore.getSession(matrixClient.sessionId.value)
            val accessToken = session?.accessToken ?: return@withContext Result.failure(`TuBodyFriendsException$Blocked`())
            runCatching {
                // Same flow as acceptRequest, against the cancel endpoint.
                TuBodyFriendsApi.executeJsonRequest(
                    "POST",
                    "${api.baseUrl}/requests/${TuBodyFriendsApi.encodePathSegment(userId)}/cancel",
                    accessToken,
                    "{}",
                )
                refreshLocked(accessToken)
            }
        }
    }

    override suspend fun removeFriend(userId: String): Result<Unit> = withContext(dispatchers.io) {
        actionMutex.withLock {
            val session = sessionStore.getSession(matrixClient.sessionId.value)
            val accessToken = session?.accessToken ?: return@withContext Result.failure(`TuBodyFriendsException$Blocked`())
            runCatching {
                // Uses DELETE on the friends path with no body, then reloads; success yields Unit
                // because refreshLocked returns Unit and swallows its own failures.
                TuBodyFriendsApi.executeJsonRequest(
                    "DELETE",
                    "${api.baseUrl}/friends/${TuBodyFriendsApi.encodePathSegment(userId)}",
                    accessToken,
                    null,
                )
                refreshLocked(accessToken)
            }
        }
    }

    /**
     * Called while holding actionMutex, which is the same lock as refreshMutex. Every failure is discarded and leaves
     * the previous snapshot and timestamps untouched.
     */
    private fun refreshLocked(accessToken: String) {
        runCatching {
            // fetchList is called directly inside the caller's locked block, so the mutex stays
            // held until it returns.
            val response = api.fetchList(accessToken)
            lastFetchAtMillis = System.currentTimeMillis()
            unavailableBackoffUntilMillis = 0L
            _snapshot.value = TuBodyFriendsSnapshot(
                friends = response.friends.toImmutableList(),
                incomingRequests = response.incomingRequests.toImmutableList(),
                outgoingRequests = response.outgoingRequests.toImmutableList(),
                isLoading = false,
                hasLoadedOnce = true,
            )
            TuBodyPrivacySessionRegistry.updateCloseFriends(
                ownerSessionId = matrixClient.sessionId,
                friendUserIds = _snapshot.value.friends.map { UserId(it.userId) }.toSet(),
                owner = matrixClient.sessionCoroutineScope.coroutineContext.job,
            )
        }
    }

    private companion object {
        /**
         * Two minutes, applied after a ServiceUnavailable from refresh or sendFriendRequest.
         */
        const val SERVICE_UNAVAILABLE_BACKOFF_MS = 120_000L
    }
}
