/*
 * Keeps the edited name and topic in remembered state, seeded once from the room info at first
 * composition. On every recomposition it compares them with the room's current info to decide what
 * a save sends. save() runs the setters on the IO dispatcher and records progress and outcome in
 * saveAction.
 */
package io.element.android.features.roomdetailsedit.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Editing the room's name and topic: the fields start from the room's own; saving sends only what
 * changed (trimmed), a name never blank.
 */
class RoomDetailsEditPresenter(
    private val room: JoinedRustRoom,
) : Presenter<RoomDetailsEditState> {
    @Composable
    override fun present(): RoomDetailsEditState {
        val scope = rememberCoroutineScope()
        val info = remember { room.info() }
        var name by remember { mutableStateOf(info.name.orEmpty()) }
        var topic by remember { mutableStateOf(info.topic.orEmpty()) }
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val current = room.info()
        // Compares the trimmed edit with the current name, so "  Team " against "Team" is no
        // change. A blank name never counts as a change, so the name cannot be cleared.
        val nameChanged = name.trim() != current.name.orEmpty() && name.isNotBlank()
        val topicChanged = topic.trim() != current.topic.orEmpty()

        // Uses nameChanged and topicChanged as computed in this composition. The name is set
        // before the topic, so if the name call throws, the topic call is skipped.
        fun save() = scope.launch {
            suspend {
                withContext(Dispatchers.IO) {
                    if (nameChanged) room.innerRoom.setName(name.trim())
                    if (topicChanged) room.innerRoom.setTopic(topic.trim())
                }
            }.runCatchingUpdatingState(saveAction)
        }

        return RoomDetailsEditState(
            roomName = name,
            roomTopic = topic,
            saveButtonEnabled = nameChanged || topicChanged,
            saveAction = saveAction.value,
            eventSink = { event ->
                when (event) {
                    is RoomDetailsEditEvents.UpdateRoomName -> name = event.name
                    is RoomDetailsEditEvents.UpdateRoomTopic -> topic = event.topic
                    RoomDetailsEditEvents.Save -> save()
                    RoomDetailsEditEvents.CloseDialog -> saveAction.value = AsyncAction.Uninitialized
                }
            },
        )
    }
}
