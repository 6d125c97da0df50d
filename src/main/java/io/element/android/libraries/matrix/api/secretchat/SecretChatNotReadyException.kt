package io.element.android.libraries.matrix.api.secretchat

/**
 * Thrown when a message can't be sent to the secret chat [roomId] yet, for [reason].
 */
class SecretChatNotReadyException(
    val roomId: String,
    val reason: Reason,
) : IllegalStateException("Secret chat $roomId is not ready: $reason") {
    enum class Reason {
        /** The room was a secret chat, but its topic no longer marks it as one. */
        MarkerRemoved,

        /** The other member of the chat is not trusted yet. */
        PeerNotTrusted,
    }
}
