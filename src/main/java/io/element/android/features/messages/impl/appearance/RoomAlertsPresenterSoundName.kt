package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomAlertPreferences

/**
 * The address of the room's notification sound that the alerts screen can play as a preview, or
 * null when there is none to play.
 */
suspend fun RoomAlertsPresenter.soundName(preferences: RoomAlertPreferences): String? =
    sounds.previewUri(preferences.sound)
