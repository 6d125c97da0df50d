/*
 * Lists the user actions the configure-room presenter handles: text and encryption edits, starting
 * the creation, and clearing a finished or failed creation.
 */
package io.element.android.features.createroom.impl.configureroom

sealed interface ConfigureRoomEvents {
    data class RoomNameChanged(val name: String) : ConfigureRoomEvents
    data class TopicChanged(val topic: String) : ConfigureRoomEvents
    /**
     * Ignored by the presenter when a space is being made.
     */
    data class EncryptionChanged(val encrypted: Boolean) : ConfigureRoomEvents
    data object CreateRoom : ConfigureRoomEvents
    /**
     * Resets the create action to Uninitialized.
     */
    data object CancelCreateRoom : ConfigureRoomEvents
}
