package io.element.android.libraries.roomselect.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * The rooms of a session matching the query, and the one picked: a share or a forward goes to one
 * room at a time, so picking another room replaces it and picking it again drops it. The session
 * is the one given, or else the one used last.
 */
class RoomSelectPresenter(
    private val mode: RoomSelectMode,
    private val sessionId: SessionId?,
    private val matrixClientProvider: MatrixClientProvider,
    private val sessionStore: DatabaseSessionStore,
    private val dataSourceFactory: RoomSelectSearchDataSource.Factory,
) : Presenter<RoomSelectState> {
    fun interface Factory {
        fun create(mode: RoomSelectMode, sessionId: SessionId?): RoomSelectPresenter

        /**
         * Built by the graph over the merged three-slot holder it fills with the client provider,
         * the session store and the search data source factory, in that order.
         */
        class Impl(
            private val slots: LogoutPresenter.MetroFactory,
        ) : Factory {
            override fun create(mode: RoomSelectMode, sessionId: SessionId?) =
                RoomSelectPresenter(
                    mode,
                    sessionId,
                    slots.matrixClient.invoke() as MatrixClientProvider,
                    slots.encryptionService.invoke() as DatabaseSessionStore,
                    slots.workManagerScheduler.invoke() as RoomSelectSearchDataSource.Factory,
                )
        }
    }

    private suspend fun dataSource(): RoomSelectSearchDataSource? {
        val id = sessionId ?: sessionStore.getAllSessions().maxByOrNull { it.lastUsageIndex }?.let { UserId(it.userId) } ?: return null
        val client = matrixClientProvider.getOrRestore(id).getOrNull() as? RustMatrixClient ?: return null
        return dataSourceFactory.create(client)
    }

    @Composable
    override fun present(): RoomSelectState {
        var query by remember { mutableStateOf("") }
        var selectedRooms by remember { mutableStateOf(emptyList<SelectRoomInfo>()) }
        val dataSource by produceState<RoomSelectSearchDataSource?>(null) { value = dataSource() }
        var rooms by remember { mutableStateOf(emptyList<SelectRoomInfo>()) }
        LaunchedEffect(dataSource, query) {
            rooms = dataSource?.search(query).orEmpty()
        }
        return RoomSelectState(
            mode = mode,
            query = query,
            rooms = rooms,
            selectedRooms = selectedRooms,
            eventSink = { event ->
                when (event) {
                    is RoomSelectEvent.UpdateQuery -> query = event.query
                    is RoomSelectEvent.ToggleSelectRoom -> selectedRooms =
                        if (selectedRooms.any { it.roomId == event.room.roomId }) emptyList() else listOf(event.room)
                    RoomSelectEvent.RemoveSelectedRoom -> selectedRooms = emptyList()
                }
            },
        )
    }
}
