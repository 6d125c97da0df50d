package io.element.android.features.roomdetails.impl

/** What the room details screen asks of its top bar and header actions. */
sealed interface RoomDetailsAction {
    /** Open the room's name, topic and avatar for editing. */
    data object Edit : RoomDetailsAction

    /** Open the editor to give the room a topic. */
    data object AddTopic : RoomDetailsAction
}
