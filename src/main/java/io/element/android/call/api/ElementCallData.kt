/*
 * Value holder for a room ID and an audio-only flag, with hand-written equality over those two
 * fields.
 */
package io.element.android.call.api

class ElementCallData(
    val roomId: String,
    val isAudioCall: Boolean,
) {
    /**
     * Computed on each read and true for every instance, so its hashCode term is the same
     * everywhere and equal objects still hash alike.
     */
    val isStartingCall get() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementCallData) return false

        return roomId == other.roomId &&
            isAudioCall == other.isAudioCall
    }

    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + isAudioCall.hashCode()
        result = 31 * result + isStartingCall.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElementCallData(roomId=$roomId, isAudioCall=$isAudioCall, isStartingCall=$isStartingCall)"
    }
}
