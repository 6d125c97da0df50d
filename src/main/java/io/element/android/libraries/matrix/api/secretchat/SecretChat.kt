package io.element.android.libraries.matrix.api.secretchat

/**
 * A secret chat is a direct chat whose topic starts with a marker, such as
 * "tubody.secret_chat.v1" or "tubody.secret_chat.v1 ttl=3600".
 */
object SecretChat {
    private const val TOPIC_MARKER = "tubody.secret_chat.v1"

    fun isSecret(topic: String?): Boolean {
        val trimmed = topic?.trim() ?: return false
        return trimmed == TOPIC_MARKER || trimmed.startsWith("$TOPIC_MARKER ")
    }

    /**
     * A room is secret when its topic says so or when it is recorded as one ([isKnown]), as the
     * topic may have been changed since.
     */
    fun isSecretRoom(topic: String?, isKnown: Boolean): Boolean = isKnown || isSecret(topic)
}
