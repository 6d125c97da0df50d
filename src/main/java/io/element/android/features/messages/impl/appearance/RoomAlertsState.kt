/*
 * Holds a snapshot of a room's alert preferences and UI flags. User actions go back through
 * eventSink as RoomAlertsEvent values.
 */
package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomAlertPreferences

data class RoomAlertsState(
    val preferences: RoomAlertPreferences,
    val isMuted: Boolean,
    val isBusy: Boolean,
    val failed: Boolean,
    val previewUri: String?,
    val eventSink: (RoomAlertsEvent) -> Unit,
)
