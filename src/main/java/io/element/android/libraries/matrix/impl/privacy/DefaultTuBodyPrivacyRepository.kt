/*
 * Holds the current user's TuBodyPrivacySettings in a StateFlow, loading and saving them through
 * NioMoverAdapter.fetch and save with the stored session's homeserver URL, access token and user
 * ID. refresh and updateSettings both run on the IO dispatcher, go through one mutex, and report
 * any failure, including a missing session, as a failed Result. updateSettings applies a caller
 * transform to the current value and saves only when the result differs.
 */
package io.element.android.libraries.matrix.impl.privacy

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.files.NioMoverAdapter

class DefaultTuBodyPrivacyRepository(
    private val matrixClient: RustMatrixClient,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) {

    private val api = NioMoverAdapter()
    private val mutex = Mutex(locked = false)

    /**
     * Holds default-constructed settings until a refresh succeeds.
     */
    private val _settingsFlow = MutableStateFlow(TuBodyPrivacySettings())
    val settingsFlow = _settingsFlow.asStateFlow()

    /**
     * Set to true only after a successful fetch, and not exposed outside the class.
     */
    private val _isLoadedFlow = MutableStateFlow(false)

    suspend fun refresh(): Result<Unit> = withContext(dispatchers.io) {
        // Errors are returned as a failed Result
        runCatching {
            // The shared mutex keeps a fetch and an update from interleaving their reads and
            // writes of the settings flow.
            mutex.withLock {
                // The !! throws when no session is stored for the current session ID, and
                // runCatching turns that into a failed Result.
                val userId = sessionStore.getSession(matrixClient.sessionId.value)!!.userId
                _settingsFlow.value = sessionStore.getSession(matrixClient.sessionId.value)!!.let { NioMoverAdapter.fetch(it.homeserverUrl, it.accessToken, userId) }
                _isLoadedFlow.value = true
            }
        }
    }

    suspend fun updateSettings(transform: (TuBodyPrivacySettings) -> TuBodyPrivacySettings): Result<Unit> = withContext(dispatchers.io) {
        // Errors are returned as a failed Result
        runCatching {
            mutex.withLock {
                val userId = sessionStore.getSession(matrixClient.sessionId.value)!!.userId
                // The transform sees the current flow value, which is still the defaults if
                // refresh has not yet succeeded.
                val newSettings = transform(settingsFlow.value)
                // Equal settings skip the save entirely.
                if (newSettings != settingsFlow.value) {
                    sessionStore.getSession(matrixClient.sessionId.value)!!.let { NioMoverAdapter.save(it.homeserverUrl, it.accessToken, userId, newSettings) }
                    // The flow changes only after save returns, so a failed save leaves the
                    // previous value in place.
                    _settingsFlow.value = newSettings
                }
            }
        }
    }
}
