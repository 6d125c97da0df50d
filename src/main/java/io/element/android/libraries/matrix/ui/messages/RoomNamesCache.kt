package io.element.android.libraries.matrix.ui.messages

import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The names of the rooms known to the session by room id, so views can show a room pill's name. */
class RoomNamesCache {
    private val names = MutableStateFlow<Map<RoomId, String>>(emptyMap())

    val namesFlow: StateFlow<Map<RoomId, String>> = names.asStateFlow()

    /** Keeps [name] as the name of [roomId]. */
    fun put(roomId: RoomId, name: String) {
        names.value = names.value + (roomId to name)
    }
}
