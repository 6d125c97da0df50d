package io.element.android.libraries.pushstore.impl.clientsecret

import io.element.android.libraries.matrix.api.core.SessionId
import java.util.UUID
import kotlinx.io.files.NioMoverAdapter

/**
 * Gives each session one push client secret, made on first use and kept until the session goes,
 * and finds the session a secret that came back with a push belongs to.
 * The secret is a random UUID.
 */
class DefaultPushClientSecret(
    private val pushClientSecretStore: DataStorePushClientSecretStore,
) {
    /** The graph's form, with the merged holder of the secret generator: the secret is a random UUID here. */
    constructor(@Suppress("UNUSED_PARAMETER") generator: NioMoverAdapter, pushClientSecretStore: DataStorePushClientSecretStore) : this(pushClientSecretStore)

    suspend fun getSecretForUser(sessionId: SessionId): String =
        pushClientSecretStore.getSecret(sessionId)
            ?: UUID.randomUUID().toString().also { pushClientSecretStore.setSecret(sessionId, it) }

    suspend fun getUserIdFromSecret(clientSecret: String): SessionId? =
        pushClientSecretStore.getSessionIds().firstOrNull { pushClientSecretStore.getSecret(it) == clientSecret }
}
