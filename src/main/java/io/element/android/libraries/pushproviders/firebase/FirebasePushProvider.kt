/*
 * Implements the vendor push provider. Availability depends only on whether the vendor's services
 * are present, with a single fixed distributor. Registration and unregistration pass the stored
 * token and the homeserver gateway to the pusher subscriber. Without a stored token, every session
 * operation fails or returns null.
 */
package io.element.android.libraries.pushproviders.firebase

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.api.PushConfig
import io.element.android.libraries.pushproviders.api.PushProvider

/**
 * Pushes through the vendor's push service: available when the vendor's services are on the
 * device; the pusher's push key is the token the service gave this installation.
 */
class FirebasePushProvider(
    private val firebaseStore: SharedPreferencesFirebaseStore,
    private val pusherSubscriber: DefaultPusherSubscriber,
    private val isPlayServiceAvailable: DefaultIsPlayServiceAvailable,
    private val firebaseGatewayProvider: DefaultFirebaseGatewayProvider,
) : PushProvider {
    override val index = 0
    override val name = NAME

    /**
     * This is re-evaluated on each call, so it follows the services being installed or removed.
     */
    override fun getDistributors(): List<Distributor> = if (isPlayServiceAvailable.isAvailable()) listOf(DISTRIBUTOR) else emptyList()

    override suspend fun registerWith(sessionId: SessionId, distributor: Distributor): Result<Unit> {
        // Without a token it fails before contacting the homeserver. The token is saved separately
        // once the vendor service issues it.
        val token = firebaseStore.getFcmToken() ?: return Result.failure(IllegalStateException("No push token yet"))
        return pusherSubscriber.registerPusher(sessionId, token, firebaseGatewayProvider.getFirebaseGateway())
    }

    override suspend fun unregister(sessionId: SessionId): Result<Unit> {
        // Unregistering uses the currently stored token, which must match the one the pusher was
        // registered with.
        val token = firebaseStore.getFcmToken() ?: return Result.failure(IllegalStateException("No push token"))
        return pusherSubscriber.unregisterPusher(sessionId, token, firebaseGatewayProvider.getFirebaseGateway())
    }

    /**
     * The session id is not read, so every session sees the same answer.
     */
    override suspend fun getCurrentDistributor(sessionId: SessionId): Distributor? = DISTRIBUTOR.takeIf { isPlayServiceAvailable.isAvailable() }

    /**
     * This stays null until a token has been stored; the gateway is rebuilt on each call.
     */
    override suspend fun getPushConfig(sessionId: SessionId): PushConfig? =
        firebaseStore.getFcmToken()?.let { PushConfig(it, firebaseGatewayProvider.getFirebaseGateway()) }

    companion object {
        const val NAME = "Firebase"
        /**
         * The distributor uses the same string for its value and its shown name.
         */
        private val DISTRIBUTOR = Distributor("Firebase", "Firebase")
    }
}
