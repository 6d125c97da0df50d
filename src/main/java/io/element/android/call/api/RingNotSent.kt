/*
 * Connection outcome recording that a ring was not sent, with an optional callee; equal when
 * callees match, and a null callee hashes to 0.
 */
package io.element.android.call.api

class RingNotSent(val callee: String?) : ElementCallConnection {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RingNotSent) return false

        if (callee != other.callee) return false

        return true
    }

    override fun hashCode(): Int {
        return callee?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "RingNotSent(callee=$callee)"
    }
}
