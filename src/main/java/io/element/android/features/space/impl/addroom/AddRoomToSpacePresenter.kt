/*
 * Keeps the query, search results, picked rooms and save status in remembered Compose state, and
 * rebuilds one AddRoomToSpaceState from them on each composition. A LaunchedEffect reruns the
 * search whenever its keys change. Events flow from the view into handleEvent. Saving adds the
 * picked rooms one at a time through spaceRoomList.addChild, removing each from the selection once
 * added, so a retry after a failure resumes with the rooms not yet added.
 */
package io.element.android.features.space.impl.addroom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import kotlinx.coroutines.launch

/**
 * Adding rooms to the space of [spaceRoomList]: the user searches the rooms they joined, picks some
 * and adds them; a failure stops at the first room that could not be added.
 */
class AddRoomToSpacePresenter(
    private val spaceRoomList: RustSpaceRoomList,
    @Suppress("unused") private val spaceService: RustSpaceService,
    searchDataSourceFactory: AddRoomToSpaceSearchDataSource.Factory.Impl,
) : Presenter<AddRoomToSpaceState> {
    /**
     * Created once per presenter, so every composition searches through the same source.
     */
    private val searchDataSource = searchDataSourceFactory.create()

    @Composable
    override fun present(): AddRoomToSpaceState {
        val scope = rememberCoroutineScope()
        val query = remember { mutableStateOf("") }
        val results = remember { mutableStateOf(emptyList<SpaceRoom>()) }
        val selected = remember { mutableStateOf(emptyList<SpaceRoom>()) }
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        // Rooms just added leave the results, as they are in the space now.
        LaunchedEffect(query.value, saveAction.value is AsyncAction.Success) {
            // A newer key cancels a search still in progress, so results from an outdated query
            // are not assigned over fresh ones.
            results.value = searchDataSource.search(query.value)
        }

        fun handleEvent(event: AddRoomToSpaceEvent) {
            when (event) {
                is AddRoomToSpaceEvent.UpdateSearchQuery -> query.value = event.query
                is AddRoomToSpaceEvent.ToggleRoom -> {
                    val current = selected.value
                    // Matching is by roomId rather than object equality, so a room from a newer
                    // search result still toggles the same entry; picking A and tapping A again
                    // leaves an empty list.
                    selected.value = if (current.any { it.roomId == event.room.roomId }) {
                        current.filterNot { it.roomId == event.room.roomId }
                    } else {
                        current + event.room
                    }
                }
                AddRoomToSpaceEvent.Save -> {
                    // Ignores an empty selection and a second tap while adding, so two loops never
                    // run over the same selection.
                    if (selected.value.isEmpty() || saveAction.value is AsyncAction.Loading) return
                    saveAction.value = AsyncAction.Loading
                    scope.launch {
                        // The loop walks the list captured when it started, so toggles made during
                        // the save do not change which rooms get added.
                        for (room in selected.value) {
                            val failure = spaceRoomList.addChild(room.roomId).exceptionOrNull()
                            if (failure != null) {
                                saveAction.value = AsyncAction.Failure(failure)
                                return@launch
                            }
                            // With A, B and C picked and B failing, A is removed and the selection
                            // is left as B and C.
                            selected.value = selected.value - room
                        }
                        saveAction.value = AsyncAction.Success(Unit)
                    }
                }
                AddRoomToSpaceEvent.ResetSaveAction -> saveAction.value = AsyncAction.Uninitialized
            }
        }

        return AddRoomToSpaceState(
            searchQuery = query.value,
            searchResults = results.value,
            selectedRooms = selected.value,
            saveAction = saveAction.value,
            eventSink = ::handleEvent,
        )
    }
}
