package io.element.android.features.home.impl.datasource

import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.libraries.androidutils.system.DefaultDateTimeObserver
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.roomlist.RoomListService
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The rows of the home chat list: every room of the room list but the spaces, in the list's order.
 * Once launched, it reads the list at once and again whenever the date or time zone changes (the
 * rows' times read relative to today).
 */
class RoomListDataSource(
    private val roomListService: RoomListService,
    private val roomSummaryFactory: RoomListRoomSummaryFactory,
    private val dispatchers: CoroutineDispatchers,
    private val notificationSettingsService: RustNotificationSettingsService,
    private val sessionCoroutineScope: CoroutineScope,
    private val dateTimeObserver: DefaultDateTimeObserver,
    private val analyticsService: AnalyticsService,
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
) {
    private val rooms = MutableStateFlow<List<RoomListRoomSummary>>(emptyList())
    val allRooms: StateFlow<List<RoomListRoomSummary>> = rooms.asStateFlow()

    /** Reads the room list again. */
    suspend fun refresh() {
        rooms.value = withContext(dispatchers.computation) {
            roomListService.allRooms().filterNot { it.info.isSpace }.map(roomSummaryFactory::create)
        }
    }

    fun launchIn(coroutineScope: CoroutineScope = sessionCoroutineScope): Job = coroutineScope.launch {
        refresh()
        dateTimeObserver.changes.collect { refresh() }
    }
}
