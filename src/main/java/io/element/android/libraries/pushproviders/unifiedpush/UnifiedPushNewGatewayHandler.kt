package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushProvider.Companion.NAME
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret

/**
 * Registers the pusher of the session whose registration got a new endpoint, with the endpoint as
 * its push key, and notes that the session now gets its pushes through a distributor.
 */
class UnifiedPushNewGatewayHandler(
    private val pusherSubscriber: DefaultPusherSubscriber,
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val pushClientSecret: DefaultPushClientSecret,
) {
    suspend fun handle(endpoint: String, pushGateway: String, clientSecret: String): Result<Unit> {
        val sessionId = pushClientSecret.getUserIdFromSecret(clientSecret)
            ?: return Result.failure(IllegalStateException("No session for this registration"))
        return pusherSubscriber.registerPusher(sessionId, endpoint, pushGateway).onSuccess {
            userPushStoreFactory.getOrCreate(sessionId).setPushProviderName(NAME)
        }
    }
}
