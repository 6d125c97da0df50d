package io.element.android.features.messages.impl.timeline.protection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.collections.immutable.persistentSetOf

/**
 * The timeline's media protection of [room]: by the timeline media preview setting, media shows
 * without a tap when it is on, or private and the room is not public; otherwise only the media of
 * the events the user revealed.
 */
class TimelineProtectionPresenter(
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val room: JoinedRustRoom,
) : Presenter<TimelineProtectionState> {
    @Composable
    override fun present(): TimelineProtectionState {
        val previewValue by appPreferencesStore.getTimelineMediaPreviewValueFlow().collectAsState(MediaPreviewValue.DEFAULT)
        val roomInfo by room.baseRoom.roomInfoFlow.collectAsState()
        var revealed by remember { mutableStateOf(persistentSetOf<EventId>()) }
        val renderAll = when (previewValue) {
            MediaPreviewValue.On -> true
            MediaPreviewValue.Off -> false
            MediaPreviewValue.Private -> roomInfo.joinRule != JoinRule.Public
        }
        return TimelineProtectionState(
            protectionState = if (renderAll) ProtectionState.RenderAll else ProtectionState.RenderOnly(revealed),
        ) { event ->
            when (event) {
                is TimelineProtectionEvent.ShowContent -> event.eventId?.let { revealed = revealed.add(it) }
            }
        }
    }
}
