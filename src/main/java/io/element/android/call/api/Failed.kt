/*
 * Connection outcome wrapping a failure; equality and hashing delegate entirely to the wrapped
 * failure's own equals and hashCode.
 */
package io.element.android.call.api

class Failed(val failure: io.element.android.call.api.ElementCallFailure) : ElementCallConnection {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failed) return false

        if (failure != other.failure) return false

        return true
    }

    override fun hashCode(): Int {
        return failure.hashCode()
    }

    override fun toString(): String {
        return "Failed(failure=$failure)"
    }
}
