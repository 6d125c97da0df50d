/*
 * Describes a room's kind; Other keeps its type as a raw string.
 */
package io.element.android.libraries.matrix.api.room

sealed interface RoomType {
    data class Other(val type: String) : RoomType
}
