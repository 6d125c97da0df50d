package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * The id of an item that stays the same while the item lives, used as a key in lists.
 */
data class UniqueId(val value: String) : Serializable {
    override fun toString(): String = value
}
