/*
 * Shows the account's notification settings and writes the call and invite switches. A
 * `LaunchedEffect` collects the service's change flow and reruns `read()` on subscription and on
 * each emission, so every value on screen comes from the service. Events from the view start
 * writes through `change`, which sets the shared `changeAction` to Loading and then to Success or
 * Failure. The view resets it with `ClearNotificationChangeError`.
 */
package io.element.android.features.preferences.impl.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * The notification settings screen: reads the account's defaults and switches again whenever
 * they change (here or on another device of the session), and writes the switches.
 */
class NotificationSettingsPresenter(
    private val notificationSettingsService: RustNotificationSettingsService,
    private val notificationManager: NotificationManagerCompat,
) : Presenter<NotificationSettingsState> {
    /** The graph's factory: a new presenter from the session's notification settings service and the platform's notification manager. */
    class MetroFactory(
        @JvmField val notificationSettingsService: Provider<*>,
        @JvmField val notificationManager: Provider<*>,
    ) : Factory<Any> {
        /**
         * Each provider's value is cast to the type the constructor needs, so a provider that
         * yields another type throws `ClassCastException` here.
         */
        override fun invoke(): Any = NotificationSettingsPresenter(
            notificationSettingsService() as RustNotificationSettingsService,
            notificationManager() as NotificationManagerCompat,
        )
    }

    @Composable
    override fun present(): NotificationSettingsState {
        val scope = rememberCoroutineScope()
        // Read once, at the first composition; after that only `RefreshSystemNotificationsEnabled`
        // updates it.
        val systemNotificationsEnabled = remember { mutableStateOf(notificationManager.areNotificationsEnabled()) }
        // Stays null until a read succeeds; a failed read keeps whatever value was there before.
        val groupChatsMode = remember { mutableStateOf<RoomNotificationMode?>(null) }
        val directChatsMode = remember { mutableStateOf<RoomNotificationMode?>(null) }
        // Starts as true, so both switches show on until the first read replaces them.
        val callsEnabled = remember { mutableStateOf(true) }
        val invitesEnabled = remember { mutableStateOf(true) }
        // Shared by both switches: a second change started before the first finishes overwrites
        // the first one's outcome.
        val changeAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        // The `Unit` key starts the collection once for as long as `present` stays composed, and
        // leaving the composition cancels it.
        LaunchedEffect(Unit) {
            suspend fun read() {
                // Both chat defaults are read only with `isEncrypted = true`.
                notificationSettingsService.getDefaultRoomNotificationMode(isEncrypted = true, isOneToOne = false)
                    .onSuccess { groupChatsMode.value = it }
                notificationSettingsService.getDefaultRoomNotificationMode(isEncrypted = true, isOneToOne = true)
                    .onSuccess { directChatsMode.value = it }
                // The reads run one after another, and each one's failure is ignored on its own,
                // so one failed read leaves the other values intact.
                notificationSettingsService.isCallEnabled().onSuccess { callsEnabled.value = it }
                notificationSettingsService.isInviteForMeEnabled().onSuccess { invitesEnabled.value = it }
            }
            // Subscribed before the first read, so that a change made meanwhile is not missed.
            notificationSettingsService.notificationSettingsChangeFlow.onSubscription { read() }.collect { read() }
        }

        // The set events do not touch `callsEnabled` or `invitesEnabled`; the switches move only
        // when `read()` runs again after the change flow emits.
        fun handleEvent(event: NotificationSettingsEvent) {
            when (event) {
                is NotificationSettingsEvent.SetCallNotificationsEnabled ->
                    scope.change(changeAction) { notificationSettingsService.setCallEnabled(event.enabled) }
                is NotificationSettingsEvent.SetInviteForMeNotificationsEnabled ->
                    scope.change(changeAction) { notificationSettingsService.setInviteForMeEnabled(event.enabled) }
                NotificationSettingsEvent.RefreshSystemNotificationsEnabled ->
                    systemNotificationsEnabled.value = notificationManager.areNotificationsEnabled()
                // Also sent after a success, so the action goes back to `Uninitialized` either
                // way.
                NotificationSettingsEvent.ClearNotificationChangeError -> changeAction.value = AsyncAction.Uninitialized
            }
        }

        // A new state is built on every recomposition, and each one reads the current values of
        // the mutable states.
        return NotificationSettingsState(
            systemNotificationsEnabled = systemNotificationsEnabled.value,
            groupChatsMode = groupChatsMode.value,
            directChatsMode = directChatsMode.value,
            callNotificationsEnabled = callsEnabled.value,
            inviteForMeNotificationsEnabled = invitesEnabled.value,
            changeNotificationSettingAction = changeAction.value,
            eventSink = ::handleEvent,
        )
    }

    /**
     * Example: if `setCallEnabled(true)` returns a failure carrying an exception e, the action
     * goes Loading and then Failure(e).
     */
    private fun CoroutineScope.change(action: MutableState<AsyncAction<Unit>>, block: suspend () -> Result<Unit>) = launch {
        action.value = AsyncAction.Loading
        action.value = block().fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
    }
}
