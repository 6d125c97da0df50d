/*
 * Applies room alert events to one room's stored settings. Sound selection and sound import go to
 * the notification sounds component. A mute is stored as an end timestamp in the appearance store.
 * apply returns the result of importSound for an import, and true for the other events.
 */
package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.sound.DefaultRoomNotificationSounds
import io.element.android.services.toolbox.api.systemclock.SystemClock

class RoomAlertsPresenter(
    room: JoinedRustRoom,
    val store: DefaultRoomAppearanceStore,
    val sounds: DefaultRoomNotificationSounds,
    private val notificationCleaner: DefaultNotificationDrawerManager,
    private val clock: SystemClock,
) {
    /**
     * Built once from the session and room ids, so each call on this presenter works on the same
     * room.
     */
    val key = RoomAppearanceKey(room.baseRoom.sessionId.value, room.baseRoom.roomId.value)

    suspend fun apply(event: RoomAlertsEvent): Boolean = when (event) {
        is RoomAlertsEvent.SetSound -> {
            sounds.setBuiltInSound(key, event.sound)
            true
        }
        is RoomAlertsEvent.ImportSound -> sounds.importSound(key, event.uri)
        is RoomAlertsEvent.SetMute -> {
            // 0 means not muted, Long.MAX_VALUE means muted with no end
            val until = when (val mute = event.mute) {
                RoomMute.UNMUTED -> 0L
                RoomMute.MUTED_ALWAYS -> Long.MAX_VALUE
                else -> clock.epochMillis() + requireNotNull(mute.duration).inWholeMilliseconds
            }
            // For a one-hour mute at a clock of 1,000 ms, the stored value is 3,601,000. A timed
            // mute with no duration makes requireNotNull throw before anything is stored.
            store.setMutedUntil(key, until)
            // Any mute, timed or with no end, clears the room's shown message notifications.
            // Unmuting leaves them in place.
            if (until != 0L) notificationCleaner.clearMessagesForRoom(UserId(key.sessionId), RoomId(key.roomId))
            true
        }
    }
}
