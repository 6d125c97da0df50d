/*
 * Removes a session's pusher from the homeserver using the endpoint and gateway stored under its
 * client secret. Only after that succeeds does it unregister at the distributor (when asked) and
 * clear both stored values.
 */
package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import org.unifiedpush.android.connector.UnifiedPush

/**
 * Removes a session's unified push registration: its pusher from the homeserver, then (when
 * [unregisterUnifiedPush]) its registration at the distributor, and the endpoint and gateway kept.
 */
class DefaultUnregisterUnifiedPushUseCase(
    private val context: Context,
    private val unifiedPushStore: SharedPreferencesUnifiedPushStore,
    private val pusherSubscriber: DefaultPusherSubscriber,
) {
    suspend fun unregister(sessionId: SessionId, clientSecret: String, unregisterUnifiedPush: Boolean = true): Result<Unit> {
        val endpoint = unifiedPushStore.getEndpoint(clientSecret)
        val gateway = unifiedPushStore.getPushGateway(clientSecret)
        // Both values are needed to name the pusher, so when either is missing nothing is touched
        // and a failure is returned.
        if (endpoint == null || gateway == null) {
            return Result.failure(IllegalStateException("No endpoint or gateway registered for this session"))
        }
        // If removing the pusher fails, the distributor registration and stored values are kept,
        // so a later call can retry with the same endpoint.
        return pusherSubscriber.unregisterPusher(sessionId, endpoint, gateway).onSuccess {
            if (unregisterUnifiedPush) UnifiedPush.unregister(context, clientSecret)
            unifiedPushStore.storeUpEndpoint(clientSecret, null)
            unifiedPushStore.storePushGateway(clientSecret, null)
        }
    }
}
