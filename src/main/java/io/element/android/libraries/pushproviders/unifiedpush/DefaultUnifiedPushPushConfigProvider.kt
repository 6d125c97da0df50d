package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.pushproviders.api.PushConfig
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret

/** The push key (the distributor's endpoint) and gateway of a session's distributor registration. */
class DefaultUnifiedPushPushConfigProvider(
    private val pushClientSecret: DefaultPushClientSecret,
    private val unifiedPushStore: SharedPreferencesUnifiedPushStore,
) {
    /** Null while the session has no endpoint or gateway. */
    suspend fun getPushConfig(sessionId: SessionId): PushConfig? {
        val clientSecret = pushClientSecret.getSecretForUser(sessionId)
        val endpoint = unifiedPushStore.getEndpoint(clientSecret) ?: return null
        val gateway = unifiedPushStore.getPushGateway(clientSecret) ?: return null
        return PushConfig(endpoint, gateway)
    }
}
