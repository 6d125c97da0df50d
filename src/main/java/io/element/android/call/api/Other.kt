/*
 * Failure described by a message and a flag saying whether it happened while joining; equality
 * needs both to match.
 */
package io.element.android.call.api

class Other(val message: String, val isJoinFailure: Boolean) : ElementCallFailure {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Other) return false

        return message == other.message &&
            isJoinFailure == other.isJoinFailure
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        // The same message with different flags yields different hashes, since the Boolean term
        // differs.
        result = 31 * result + isJoinFailure.hashCode()
        return result
    }

    override fun toString(): String {
        return "Other(message=$message, isJoinFailure=$isJoinFailure)"
    }
}
