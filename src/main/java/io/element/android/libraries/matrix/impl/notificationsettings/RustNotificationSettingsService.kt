package io.element.android.libraries.matrix.impl.notificationsettings

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.NotificationSettingsDelegate
import org.gallarel.rustcomponents.sdk.RoomNotificationMode as SdkRoomNotificationMode

/**
 * The account's per-room notification modes (push rules) over the SDK; a room without a mode of
 * its own follows the default of its kind. [notificationSettingsChangeFlow] emits after every
 * change made through this session.
 */
class RustNotificationSettingsService(
    client: Client,
    private val sessionDispatcher: CoroutineDispatcher,
) {
    private val notificationSettings = client.getNotificationSettings()

    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val notificationSettingsChangeFlow: SharedFlow<Unit> = changes.asSharedFlow()

    init {
        notificationSettings.setDelegate(object : NotificationSettingsDelegate {
            override fun settingsDidChange() {
                changes.tryEmit(Unit)
            }
        })
    }

    /** The room's own mode, or the default of its kind when it has none. */
    suspend fun getRoomNotificationMode(roomId: RoomId, isEncrypted: Boolean, isOneToOne: Boolean): Result<RoomNotificationMode> = call {
        notificationSettings.getRoomNotificationSettings(roomId.value, isEncrypted, isOneToOne).mode.toMode()
    }

    suspend fun setRoomNotificationMode(roomId: RoomId, mode: RoomNotificationMode): Result<Unit> = call {
        notificationSettings.setRoomNotificationMode(roomId.value, mode.toSdk())
    }

    /** Drops the room's own mode, so the default of its kind applies again. */
    suspend fun restoreDefaultRoomNotificationMode(roomId: RoomId): Result<Unit> = call {
        notificationSettings.restoreDefaultRoomNotificationMode(roomId.value)
    }

    suspend fun muteRoom(roomId: RoomId): Result<Unit> = setRoomNotificationMode(roomId, RoomNotificationMode.MUTE)

    suspend fun unmuteRoom(roomId: RoomId, isEncrypted: Boolean, isOneToOne: Boolean): Result<Unit> = call {
        notificationSettings.unmuteRoom(roomId.value, isEncrypted, isOneToOne)
    }

    /** The mode of the rooms of a kind (one-to-one or group, encrypted or not) that have none of their own. */
    suspend fun getDefaultRoomNotificationMode(isEncrypted: Boolean, isOneToOne: Boolean): Result<RoomNotificationMode> = call {
        notificationSettings.getDefaultRoomNotificationMode(isEncrypted, isOneToOne).toMode()
    }

    suspend fun setDefaultRoomNotificationMode(isEncrypted: Boolean, mode: RoomNotificationMode, isOneToOne: Boolean): Result<Unit> = call {
        notificationSettings.setDefaultRoomNotificationMode(isEncrypted, isOneToOne, mode.toSdk())
    }

    /** The ids of the rooms that have a mode of their own. */
    suspend fun getRoomsWithUserDefinedRules(): Result<List<String>> = call {
        notificationSettings.getRoomsWithUserDefinedRules(null)
    }

    suspend fun isCallEnabled(): Result<Boolean> = call { notificationSettings.isCallEnabled() }

    suspend fun setCallEnabled(enabled: Boolean): Result<Unit> = call { notificationSettings.setCallEnabled(enabled) }

    suspend fun isInviteForMeEnabled(): Result<Boolean> = call { notificationSettings.isInviteForMeEnabled() }

    suspend fun setInviteForMeEnabled(enabled: Boolean): Result<Unit> = call { notificationSettings.setInviteForMeEnabled(enabled) }

    fun destroy() {
        notificationSettings.setDelegate(null)
    }

    private suspend fun <T> call(block: () -> T): Result<T> = withContext(sessionDispatcher) { runCatching(block) }

    private fun SdkRoomNotificationMode.toMode() = RoomNotificationMode.valueOf(name)

    private fun RoomNotificationMode.toSdk() = SdkRoomNotificationMode.valueOf(name)
}
