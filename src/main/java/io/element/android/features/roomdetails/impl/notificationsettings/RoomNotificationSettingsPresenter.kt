/*
 * Loads and changes the notification mode of one joined room. present() keeps three values in
 * remembered state: the room's mode, the account default for its kind, and whether the room has a
 * user-defined rule. An effect keyed on a reload counter fills them. Each change event runs a
 * service call in the composition's scope, records its progress and outcome in changeAction, then
 * bumps the counter so the effect reads all three values again. Factory.Impl asks its providers
 * for the room and service at each create().
 */
package io.element.android.features.roomdetails.impl.notificationsettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.launch

data class RoomNotificationSettingsState(
    /** The mode the room notifies with: its own when [isDefault] is false, else the account's default. */
    val mode: RoomNotificationMode?,
    val isDefault: Boolean,
    val defaultMode: RoomNotificationMode?,
    val changeAction: AsyncAction<Unit>,
    val eventSink: (RoomNotificationSettingsEvents) -> Unit,
)

sealed interface RoomNotificationSettingsEvents {
    data class ChangeMode(val mode: RoomNotificationMode) : RoomNotificationSettingsEvents
    data object RestoreDefault : RoomNotificationSettingsEvents
    data object ClearError : RoomNotificationSettingsEvents
}

/**
 * How the room notifies the user: the default of the account for rooms of its kind (direct or
 * group, encrypted or not), or a mode of its own; choosing a mode makes it the room's own, and
 * restoring the default drops it.
 */
class RoomNotificationSettingsPresenter(
    private val room: JoinedRustRoom,
    private val notificationSettingsService: RustNotificationSettingsService,
) : Presenter<RoomNotificationSettingsState> {
    fun interface Factory {
        fun create(): RoomNotificationSettingsPresenter

        class Impl(
            private val room: Provider<JoinedRustRoom>,
            private val notificationSettingsService: Provider<RustNotificationSettingsService>,
        ) : Factory {
            /** The graph's form: [slots] keeps the providers of the room and of the notification settings service. */
            @Suppress("UNCHECKED_CAST")
            constructor(slots: `ForwardMessagesPresenter$MetroFactory`) : this(
                slots.room as Provider<JoinedRustRoom>,
                slots.sessionCoroutineScope as Provider<RustNotificationSettingsService>,
            )

            /**
             * Calls each provider when create() runs, so each presenter gets the room and service
             * the providers return at that moment.
             */
            override fun create() = RoomNotificationSettingsPresenter(room(), notificationSettingsService())
        }
    }

    @Composable
    override fun present(): RoomNotificationSettingsState {
        val scope = rememberCoroutineScope()
        val reload = remember { mutableIntStateOf(0) }
        val mode = remember { mutableStateOf<RoomNotificationMode?>(null) }
        val defaultMode = remember { mutableStateOf<RoomNotificationMode?>(null) }
        val isDefault = remember { mutableStateOf(true) }
        val changeAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        // Runs at first composition and again whenever reload changes. The three lookups go in
        // order, and the first failure is stored in changeAction and ends the run. Nothing is
        // written until all three succeed, so the screen never mixes old and new values.
        LaunchedEffect(reload.intValue) {
            val info = room.info()
            // A null encryption state counts as not encrypted.
            val encrypted = info.isEncrypted == true
            val roomMode = notificationSettingsService.getRoomNotificationMode(room.roomId, encrypted, info.isDm)
                .getOrElse { changeAction.value = AsyncAction.Failure(it); return@LaunchedEffect }
            val accountDefault = notificationSettingsService.getDefaultRoomNotificationMode(encrypted, info.isDm)
                .getOrElse { changeAction.value = AsyncAction.Failure(it); return@LaunchedEffect }
            val userDefined = notificationSettingsService.getRoomsWithUserDefinedRules()
                .getOrElse { changeAction.value = AsyncAction.Failure(it); return@LaunchedEffect }
            mode.value = roomMode
            defaultMode.value = accountDefault
            // The room counts as on the default only if its id is absent from the rooms with
            // user-defined rules. For example, if that list holds this room's id, isDefault
            // becomes false and the restore button appears.
            isDefault.value = room.roomId.value !in userDefined
        }

        // Runs block in the composition's scope. A failed Result is turned into an exception by
        // getOrThrow, so runCatchingUpdatingState sees it as a failure. The increment then makes
        // the effect reload the room's values.
        fun change(block: suspend () -> Result<Unit>) = scope.launch {
            suspend { block().getOrThrow() }.runCatchingUpdatingState(changeAction)
            reload.intValue += 1
        }

        return RoomNotificationSettingsState(
            mode = mode.value,
            isDefault = isDefault.value,
            defaultMode = defaultMode.value,
            changeAction = changeAction.value,
            eventSink = { event ->
                when (event) {
                    is RoomNotificationSettingsEvents.ChangeMode -> change { notificationSettingsService.setRoomNotificationMode(room.roomId, event.mode) }
                    RoomNotificationSettingsEvents.RestoreDefault -> change { notificationSettingsService.restoreDefaultRoomNotificationMode(room.roomId) }
                    // Only resets the shown outcome; the loaded mode values stay as they are.
                    RoomNotificationSettingsEvents.ClearError -> changeAction.value = AsyncAction.Uninitialized
                }
            },
        )
    }
}
