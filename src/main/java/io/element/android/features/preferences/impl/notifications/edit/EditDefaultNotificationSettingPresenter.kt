package io.element.android.features.preferences.impl.notifications.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * Edits the default notification mode of direct chats or group chats. A new default is written
 * for encrypted and unencrypted rooms alike. The rooms of the same kind that keep a mode of
 * their own are listed, read again after every change of the settings.
 */
class EditDefaultNotificationSettingPresenter(
    private val service: RustNotificationSettingsService,
    private val roomListService: RustRoomListService,
    private val isOneToOne: Boolean,
) : Presenter<EditDefaultNotificationSettingState> {
    /** Builds the presenter for direct chats or group chats. */
    fun interface Factory {
        fun create(isOneToOne: Boolean): EditDefaultNotificationSettingPresenter

        /**
         * From the session's notification settings service and room list service: the graph keeps
         * their providers in a [ShareNode.MetroFactory] (service first), or they are the client's.
         */
        class Impl private constructor(
            private val service: () -> RustNotificationSettingsService,
            private val roomListService: () -> RustRoomListService,
        ) : Factory {
            constructor(matrixClient: RustMatrixClient) : this({ matrixClient.notificationSettingsService }, { matrixClient.roomListService })

            constructor(delegateFactory: ShareNode.MetroFactory) : this(
                { delegateFactory.presenterFactory() as RustNotificationSettingsService },
                { delegateFactory.roomSelectEntryPoint() as RustRoomListService },
            )

            override fun create(isOneToOne: Boolean) = EditDefaultNotificationSettingPresenter(service(), roomListService(), isOneToOne)
        }
    }

    @Composable
    override fun present(): EditDefaultNotificationSettingState {
        val scope = rememberCoroutineScope()
        val mode = remember { mutableStateOf<RoomNotificationMode?>(null) }
        val rooms = remember { mutableStateOf<ImmutableList<EditNotificationSettingRoomInfo>>(persistentListOf()) }
        val changeAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        LaunchedEffect(Unit) {
            suspend fun read() {
                service.getDefaultRoomNotificationMode(isEncrypted = true, isOneToOne = isOneToOne).onSuccess { mode.value = it }
                service.getRoomsWithUserDefinedRules().onSuccess { ids -> rooms.value = roomsOfThisKind(ids) }
            }
            // Subscribed before the first read, so that a change made meanwhile is not missed.
            service.notificationSettingsChangeFlow.onSubscription { read() }.collect { read() }
        }

        fun handleEvent(event: EditDefaultNotificationSettingEvent) {
            when (event) {
                is EditDefaultNotificationSettingEvent.SetNotificationMode -> scope.launch {
                    changeAction.value = AsyncAction.Loading
                    val result = service.setDefaultRoomNotificationMode(isEncrypted = true, mode = event.mode, isOneToOne = isOneToOne)
                        .mapCatching { service.setDefaultRoomNotificationMode(isEncrypted = false, mode = event.mode, isOneToOne = isOneToOne).getOrThrow() }
                    changeAction.value = result.fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
                    if (result.isSuccess) mode.value = event.mode
                }
                EditDefaultNotificationSettingEvent.ClearError -> changeAction.value = AsyncAction.Uninitialized
            }
        }

        return EditDefaultNotificationSettingState(
            isOneToOne = isOneToOne,
            mode = mode.value,
            roomsWithUserDefinedMode = rooms.value,
            changeNotificationSettingAction = changeAction.value,
            eventSink = ::handleEvent,
        )
    }

    /** The rooms among [roomIds] that the room list knows and that are of the kind edited, with their own mode. */
    private suspend fun roomsOfThisKind(roomIds: List<String>): ImmutableList<EditNotificationSettingRoomInfo> {
        val known = roomListService.allRooms().associateBy { it.roomId }
        return roomIds.mapNotNull { id ->
            val info = known[id]?.info ?: return@mapNotNull null
            if (info.isDm != isOneToOne) return@mapNotNull null
            val roomMode = service.getRoomNotificationMode(RoomId(id), info.isEncrypted == true, isOneToOne).getOrNull()
            EditNotificationSettingRoomInfo(roomId = id, name = info.name, notificationMode = roomMode)
        }.sortedBy { it.name ?: it.roomId }.toImmutableList()
    }
}
