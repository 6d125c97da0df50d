package io.element.android.libraries.push.impl

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.push.impl.history.PushHistoryItem
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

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

    /** Removes the session's pusher and forgets its push settings (at sign-out). */
    suspend fun unregister(sessionId: SessionId): Result<Unit> {
        val store = userPushStoreFactory.getOrCreate(sessionId)
        val result = getCurrentPushProvider(sessionId)?.unregister(sessionId) ?: Result.success(Unit)
        store.reset()
        return result
    }
}
