package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * A room named either by its id or by one of its aliases.
 */
sealed interface RoomIdOrAlias : Serializable {
    data class Id(val roomId: RoomId) : RoomIdOrAlias

    data class Alias(val roomAlias: RoomAlias) : RoomIdOrAlias
}
