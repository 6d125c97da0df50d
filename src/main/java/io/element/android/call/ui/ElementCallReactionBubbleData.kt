package io.element.android.call.ui

import kotlin.time.Duration

/**
 * One reaction bubble currently in flight.
 *
 * @property id              Identifier of the bubble.
 * @property emoji           The emoji rendered inside the bubble.
 * @property senderName      Name of the reaction's sender.
 * @property isLocal         Whether the reaction was sent by the local user.
 * @property spread          Per-bubble spread duration.
 */
class ElementCallReactionBubbleData(
    val id: Long,
    val emoji: String,
    val senderName: String,
    val isLocal: Boolean,
    val spread: Duration,
) {
    /**
     * Equality compares all five properties, just as a generated data class equals would.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementCallReactionBubbleData) return false

        if (id != other.id) return false
        if (emoji != other.emoji) return false
        if (senderName != other.senderName) return false
        if (isLocal != other.isLocal) return false
        if (spread != other.spread) return false

        return true
    }

    /**
     * The hash combines the same five properties as equals, so equal bubbles always hash equally.
     * Any new property must be added to both.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + emoji.hashCode()
        result = 31 * result + senderName.hashCode()
        result = 31 * result + isLocal.hashCode()
        result = 31 * result + spread.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElementCallReactionBubbleData(id=$id, emoji=$emoji, senderName=$senderName, isLocal=$isLocal, spread=$spread)"
    }
}
