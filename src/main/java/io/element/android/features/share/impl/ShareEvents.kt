/*
 * Events from the share screen: send to the chosen rooms, or clear a failed send.
 */
package io.element.android.features.share.impl

import io.element.android.libraries.matrix.api.core.RoomId

sealed interface ShareEvents {
    data class ShareToRooms(val roomIds: List<RoomId>) : ShareEvents

    data object ClearError : ShareEvents
}
