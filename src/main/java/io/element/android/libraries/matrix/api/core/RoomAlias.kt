package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * A Matrix room alias, such as "#room:server.org".
 */
data class RoomAlias(val value: String) : Serializable {
    override fun toString(): String = value
}
