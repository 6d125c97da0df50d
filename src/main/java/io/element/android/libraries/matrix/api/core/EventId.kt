package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * A Matrix event id, such as "$event".
 */
data class EventId(val value: String) : Serializable {
    override fun toString(): String = value
}
