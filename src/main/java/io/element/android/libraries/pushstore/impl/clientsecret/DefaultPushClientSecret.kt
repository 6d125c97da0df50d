package io.element.android.libraries.pushstore.impl.clientsecret

import io.element.android.libraries.matrix.api.core.SessionId
import java.util.UUID

/**
 * Gives each session one push client secret, made on first use and kept until the session goes,
 * and finds the session a secret that came back with a push belongs to.
 * The secret is a random UUID.
 */
class DefaultPushClientSecret(
    private val pushClientSecretStore: DataStorePushClientSecretStore,
) {
    suspend fun getSecretForUser(sessionId: SessionId): String =
        pushClientSecretStore.getSecret(sessionId)
            ?: UUID.randomUUID().toString().also { pushClientSecretStore.setSecret(sessionId, it) }

    suspend fun getUserIdFromSecret(clientSecret: String): SessionId? =
        pushClientSecretStore.getSessionIds().firstOrNull { pushClientSecretStore.getSecret(it) == clientSecret }
}
