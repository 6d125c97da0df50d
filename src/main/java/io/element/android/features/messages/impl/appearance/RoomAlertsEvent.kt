package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.NotificationSound

/**
 * Events handled by RoomAlertsPresenter.apply. A null sound in SetSound is passed to the sound
 * store as is.
 */
sealed interface RoomAlertsEvent {
    /** Sets the mute state for this room. */
    data class SetMute(val mute: RoomMute) : RoomAlertsEvent

    /** Sets the built-in notification sound selection for this room. */
    data class SetSound(val sound: NotificationSound?) : RoomAlertsEvent

    /** Imports the audio at [uri] as this room's notification sound. */
    data class ImportSound(val uri: String) : RoomAlertsEvent
}
