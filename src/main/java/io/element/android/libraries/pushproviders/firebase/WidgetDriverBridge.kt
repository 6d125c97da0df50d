package io.element.android.libraries.pushproviders.firebase

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import timber.log.Timber

/**
 * The handler of a new Firebase installation id (push token), under the name the minifier gave
 * it: keeps the token, then registers a pusher with it for every stored session that pushes
 * through Firebase. Its dependencies are the slots of the service's `firebaseNewInstallationIdHandler`.
 */
object WidgetDriverBridge {
    suspend fun onRegistered(service: VectorFirebaseMessagingService, token: String) {
        val handler = service.firebaseNewInstallationIdHandler
        val pusherSubscriber = handler.serviceMethodCache as DefaultPusherSubscriber
        val sessionStore = handler.callFactory as DatabaseSessionStore
        val userPushStoreFactory = handler.baseUrl as DefaultUserPushStoreFactory
        val firebaseStore = handler.callAdapterFactories as SharedPreferencesFirebaseStore
        val gatewayProvider = handler.callbackExecutor as DefaultFirebaseGatewayProvider
        firebaseStore.storeFcmToken(token)
        for (session in sessionStore.getAllSessions()) {
            val sessionId = SessionId(session.userId)
            if (userPushStoreFactory.getOrCreate(sessionId).getPushProviderName() != FirebasePushProvider.NAME) continue
            pusherSubscriber.registerPusher(sessionId, token, gatewayProvider.getFirebaseGateway())
                .onFailure { Timber.tag(loggerTag.symbol).w(it, "Could not register the new push token for ${sessionId.value}") }
        }
    }
}
