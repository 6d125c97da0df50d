package io.element.android.libraries.matrix.impl.admin

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminException
import io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminPasswordResetResult
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.internal.PathSymbol
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The admin panel's access to the admin API ([PathSymbol] in its client role), with the signed-in
 * session's access token. The requests themselves are [AdminQueryRequest], [AdminTargetRequest]
 * and [AdminUserMutationRequest]; the access check caches its answer for two minutes.
 */
class DefaultTuBodyAdminRepository(
    val matrixClient: RustMatrixClient,
    val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) {
    val api = PathSymbol()
    val _accessStateFlow = MutableStateFlow<TuBodyAdminAccessState>(TuBodyAdminAccessState.Unknown)
    val accessStateFlow: StateFlow<TuBodyAdminAccessState> = _accessStateFlow.asStateFlow()
    val mutex = Mutex()

    @Volatile
    var lastAccessCheckMs = 0L

    /**
     * Asks the admin API whether this account is an operator. A recent answer (under two minutes)
     * is reused unless [force] is set or the state is still Unknown.
     */
    suspend fun checkAccess(force: Boolean = false): TuBodyAdminAccessState = withContext(dispatchers.io) {
        val now = DefaultTuBodyAdminRepository1.invoke()
        val current = _accessStateFlow.value
        if (!force && lastAccessCheckMs > 0L && now - lastAccessCheckMs < 120_000L && current !is TuBodyAdminAccessState.Unknown) {
            return@withContext current
        }
        mutex.withLock {
            val accessToken = sessionStore.getSession(matrixClient.sessionId)?.accessToken
            val accessState = if (accessToken.isNullOrBlank()) TuBodyAdminAccessState.Denied else api.getMe(accessToken)
            _accessStateFlow.value = accessState
            lastAccessCheckMs = DefaultTuBodyAdminRepository1.invoke()
            accessState
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getOverview(): Result<TuBodyAdminOverview> = call { AdminQueryRequest(this, 3)(it) as TuBodyAdminOverview }

    suspend fun getBackups(): Result<TuBodyAdminBackups> = call { AdminQueryRequest(this, 0)(it) as TuBodyAdminBackups }

    @Suppress("UNCHECKED_CAST")
    suspend fun getAlerts(): Result<List<TuBodyAdminAlert>> = call { AdminQueryRequest(this, 1)(it) as List<TuBodyAdminAlert> }

    suspend fun getSecurity(): Result<TuBodyAdminSecuritySummary> = call { AdminQueryRequest(this, 2)(it) as TuBodyAdminSecuritySummary }

    suspend fun getStats(range: String): Result<TuBodyAdminStats> = call { AdminTargetRequest(this, range, 2)(it) as TuBodyAdminStats }

    suspend fun getMonitoring(range: String): Result<TuBodyAdminMonitoring> =
        call { AdminTargetRequest(this, range, 5)(it) as TuBodyAdminMonitoring }

    @Suppress("UNCHECKED_CAST")
    suspend fun getUserDevices(userId: String): Result<List<TuBodyAdminDevice>> =
        call { AdminTargetRequest(this, userId, 4)(it) as List<TuBodyAdminDevice> }

    /** Ends every session of the user; gives how many ended. */
    suspend fun logoutAllDevices(userId: String): Result<Int> = call { AdminTargetRequest(this, userId, 1)(it) as Int }

    suspend fun clearUserAvatar(userId: String): Result<Unit> = call { AdminTargetRequest(this, userId, 0)(it); Unit }

    suspend fun acknowledgeAlert(alertId: String): Result<Unit> = call { AdminTargetRequest(this, alertId, 3)(it); Unit }

    suspend fun unlockUser(userId: String): Result<Unit> = call { AdminTargetRequest(this, userId, 6)(it); Unit }

    suspend fun setDisplayName(userId: String, displayName: String): Result<Unit> = call { AdminUserMutationRequest(this, userId, displayName, 0)(it) }

    suspend fun deactivateUser(userId: String, confirmUserId: String): Result<Unit> = call { AdminUserMutationRequest(this, userId, confirmUserId, 1)(it) }

    suspend fun lockUser(userId: String, reason: String?): Result<Unit> = call { AdminUserMutationRequest(this, userId, reason, 2)(it) }

    suspend fun setUsername(userId: String, username: String): Result<Unit> = call { AdminUserMutationRequest(this, userId, username, 3)(it) }

    suspend fun deleteDevice(userId: String, deviceId: String): Result<Unit> = call { AdminUserMutationRequest(this, userId, deviceId, 4)(it) }

    /** Accounts matching [query] (id, display name or username) and [status] ("all", "active", "locked", ...). */
    suspend fun listUsers(query: String, status: String): Result<TuBodyAdminListResult<TuBodyAdminUser>> = call { accessToken ->
        val url = "${api.symbol}/users?query=${PathSymbol.enc(query)}&status=${PathSymbol.enc(status)}"
        val arr = PathSymbol.executeJson("GET", url, accessToken, null).optJSONArray("users")
        val users = (0 until (arr?.length() ?: 0)).mapNotNull { i -> arr!!.optJSONObject(i)?.toAdminUser() }
        TuBodyAdminListResult(users, users.size)
    }

    /** The audit trail, newest first, of every action or only of [actionType]. */
    suspend fun getAuditLog(actionType: String?): Result<TuBodyAdminListResult<TuBodyAdminAuditEntry>> = call { accessToken ->
        val url = "${api.symbol}/audit" + if (actionType.isNullOrBlank()) "" else "?action=${PathSymbol.enc(actionType)}"
        val arr = PathSymbol.executeJson("GET", url, accessToken, null).optJSONArray("entries")
        val entries = (0 until (arr?.length() ?: 0)).mapNotNull { i ->
            arr!!.optJSONObject(i)?.let { o ->
                TuBodyAdminAuditEntry(
                    id = o.optLong("id"),
                    createdAtMillis = o.optLong("created_at_ms"),
                    actorUserId = o.optString("actor_user_id"),
                    actionType = o.optString("action_type"),
                    targetUserId = PathSymbol.optNullableStr(o, "target_user_id"),
                    result = o.optString("result"),
                    errorReason = PathSymbol.optNullableStr(o, "error_reason"),
                )
            }
        }
        TuBodyAdminListResult(entries, entries.size)
    }

    /** Sets [manualPassword], or a generated one when [generate] is set; [logoutDevices] ends the user's sessions. */
    suspend fun resetPassword(
        userId: String,
        manualPassword: String?,
        generate: Boolean,
        logoutDevices: Boolean,
    ): Result<TuBodyAdminPasswordResetResult> = call { accessToken ->
        val body = JSONObject().put("generate", generate).put("logout_devices", logoutDevices)
        if (!generate && !manualPassword.isNullOrEmpty()) body.put("password", manualPassword)
        val o = PathSymbol.executeJson("POST", "${api.symbol}/users/${PathSymbol.encPath(userId)}/reset-password", accessToken, body.toString())
        TuBodyAdminPasswordResetResult(
            userId = o.optString("user_id", userId),
            temporaryPassword = PathSymbol.optNullableStr(o, "temporary_password"),
            e2eeWarning = o.optString("e2ee_warning"),
            logoutDevices = o.optBoolean("logout_devices", logoutDevices),
        )
    }

    /**
     * Runs one admin request with the session's token off the main thread. A refused token
     * (401/403) marks the access Denied, so the panel closes for accounts that are no longer operators.
     */
    private suspend fun <T> call(block: (String) -> T): Result<T> = withContext(dispatchers.io) {
        runCatching {
            val accessToken = sessionStore.getSession(matrixClient.sessionId)?.accessToken
                ?: throw TuBodyAdminException.Unauthorized()
            block(accessToken)
        }.onFailure {
            if (it is TuBodyAdminException.Unauthorized || it is TuBodyAdminException.Forbidden) {
                _accessStateFlow.value = TuBodyAdminAccessState.Denied
            }
        }
    }

    private fun JSONObject.toAdminUser() = TuBodyAdminUser(
        userId = optString("user_id"),
        displayName = PathSymbol.optNullableStr(this, "display_name"),
        username = PathSymbol.optNullableStr(this, "username"),
        avatarUrl = PathSymbol.optNullableStr(this, "avatar_url"),
        creationTsSec = PathSymbol.optNullableLong(this, "creation_ts"),
        locked = optBoolean("locked", false),
        lockReason = PathSymbol.optNullableStr(this, "lock_reason"),
        deactivated = optBoolean("deactivated", false),
        isAdmin = optBoolean("is_admin", false),
        isServiceAccount = optBoolean("is_service_account", false),
        deviceCount = PathSymbol.optNullableInt(this, "device_count"),
    )
}
