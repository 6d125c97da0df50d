/*
 * Failure carrying an optional error code; instances are equal when their codes match, and a null
 * code hashes to 0, so two code-less refusals are equal.
 */
package io.element.android.call.api

class JoinRefused(val errcode: String?) : ElementCallFailure {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JoinRefused) return false

        if (errcode != other.errcode) return false

        return true
    }

    override fun hashCode(): Int {
        return errcode?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "JoinRefused(errcode=$errcode)"
    }
}
