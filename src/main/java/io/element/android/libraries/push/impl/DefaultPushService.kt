package io.element.android.libraries.push.impl

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.push.impl.history.PushHistoryItem
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.push.impl.troubleshoot.DiagnosticPushHandler
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Chooses how pushes reach each session: the push providers usable on this device, the one each
 * session uses (kept in its push store), and its registration; and the pushes received (their
 * count and history, from the push data store).
 */
class DefaultPushService(
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val pushProviders: Set<PushProvider>,
    private val pushDataStore: DefaultPushDataStore? = null,
) {
    val pushCounter: Flow<Int> = pushDataStore?.pushCounterFlow ?: flowOf(0)

    fun getPushHistoryItemsFlow(): Flow<List<PushHistoryItem>> = pushDataStore?.getPushHistoryItemsFlow() ?: flowOf(emptyList())

    suspend fun resetPushHistory() {
        pushDataStore?.reset()
    }

    /** The providers that have at least one distributor on this device, in their order. */
    fun getAvailablePushProviders(): List<PushProvider> =
        pushProviders.sortedBy { it.index }.filter { it.getDistributors().isNotEmpty() }

    /** The provider the session chose, or else the first one available. */
    suspend fun getCurrentPushProvider(sessionId: SessionId): PushProvider? {
        val name = userPushStoreFactory.getOrCreate(sessionId).getPushProviderName()
        val available = getAvailablePushProviders()
        return available.firstOrNull { it.name == name } ?: available.firstOrNull()
    }

    /** Registers the session with [pushProvider] through [distributor], leaving the provider it used before. */
    suspend fun registerWith(sessionId: SessionId, pushProvider: PushProvider, distributor: Distributor): Result<Unit> {
        val store = userPushStoreFactory.getOrCreate(sessionId)
        val previousName = store.getPushProviderName()
        if (previousName != null && previousName != pushProvider.name) {
            pushProviders.firstOrNull { it.name == previousName }?.unregister(sessionId)
        }
        return pushProvider.registerWith(sessionId, distributor).onSuccess {
            store.setPushProviderName(pushProvider.name)
        }
    }

    /** Makes sure the session's pusher is registered, with its provider and distributor (or the first ones). */
    suspend fun ensurePusherIsRegistered(sessionId: SessionId): Result<Unit> {
        val provider = getCurrentPushProvider(sessionId)
            ?: return Result.failure(IllegalStateException("No push provider available"))
        val distributor = provider.getCurrentDistributor(sessionId) ?: provider.getDistributors().firstOrNull()
            ?: return Result.failure(IllegalStateException("No distributor for ${provider.name}"))
        return registerWith(sessionId, provider, distributor)
    }

    /**
     * Has the gateway of the session's pusher send it a test push ([DiagnosticPushHandler.TEST_EVENT_ID]),
     * as the homeserver would send a notification.
     */
    suspend fun testPush(sessionId: SessionId): Result<Unit> = runCatching {
        val config = checkNotNull(getCurrentPushProvider(sessionId)?.getPushConfig(sessionId)) { "The session has no pusher" }
        val device = JSONObject().put("app_id", DefaultPusherSubscriber.PUSHER_APP_ID).put("pushkey", config.pushKey)
        val notification = JSONObject()
            .put("event_id", DiagnosticPushHandler.TEST_EVENT_ID)
            .put("room_id", DiagnosticPushHandler.TEST_ROOM_ID)
            .put("prio", "high")
            .put("devices", JSONArray().put(device))
        withContext(Dispatchers.IO) {
            val connection = URL(config.gateway).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.bufferedWriter(Charsets.UTF_8).use { it.write(JSONObject().put("notification", notification).toString()) }
                check(connection.responseCode in 200..299) { "The push gateway answered ${connection.responseCode}" }
            } finally {
                connection.disconnect()
            }
        }
    }

    /** Removes the session's pusher and forgets its push settings (at sign-out). */
    suspend fun unregister(sessionId: SessionId): Result<Unit> {
        val store = userPushStoreFactory.getOrCreate(sessionId)
        val result = getCurrentPushProvider(sessionId)?.unregister(sessionId) ?: Result.success(Unit)
        store.reset()
        return result
    }
}
