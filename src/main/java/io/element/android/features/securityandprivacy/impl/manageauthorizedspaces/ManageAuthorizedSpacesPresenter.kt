/*
 * Builds the authorized-spaces state from the room's join rules content and the client's joined
 * spaces. The list is the joined space ids followed by any allowed ids not already among them. The
 * selection follows the allowed ids until the first toggle, then switches to a local set. Save
 * writes a restricted join rule with one room-membership entry per chosen id and reports through
 * saveAction.
 */
package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.securityandprivacy.impl.JOIN_RULES
import io.element.android.features.securityandprivacy.impl.setStateContent
import io.element.android.features.securityandprivacy.impl.stateContentFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The spaces whose members may join a room of restricted access: the user's joined spaces and
 * those the join rules already allow; saving writes the allow list into the room's join rules.
 */
class ManageAuthorizedSpacesPresenter(
    private val room: JoinedRustRoom,
    private val matrixClient: RustMatrixClient,
) : Presenter<ManageAuthorizedSpacesState> {
    @Composable
    override fun present(): ManageAuthorizedSpacesState {
        val scope = rememberCoroutineScope()
        val joinRules by remember { room.stateContentFlow(JOIN_RULES) }.collectAsState(initial = null)
        // Entries that are not objects, or that have a missing or empty room_id, are skipped, and
        // missing content gives an empty set. Example: allow [{room_id: !a}, {type: x}] gives
        // {!a}.
        val allowed = joinRules?.optJSONArray("allow")?.let { array ->
            (0 until array.length()).mapNotNull { array.optJSONObject(it)?.optString("room_id")?.takeIf(String::isNotEmpty) }
        }.orEmpty().toSet()
        // This list is queried once for the composition and is not refreshed if spaces are joined
        // or left.
        val joinedSpaces = remember {
            matrixClient.innerClient.rooms().filter { it.roomInfo().isSpace }.map { it.id() }
        }
        var selected by remember { mutableStateOf<Set<String>?>(null) }
        // After the first toggle, later changes to the room's allow list no longer move the
        // selection.
        val chosen = selected ?: allowed
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        return ManageAuthorizedSpacesState(
            selection = SpaceSelectionState((joinedSpaces + allowed).distinct(), chosen),
            saveAction = saveAction.value,
        ) { event ->
            when (event) {
                is ManageAuthorizedSpacesEvent.ToggleSpace ->
                    selected = if (event.spaceId in chosen) chosen - event.spaceId else chosen + event.spaceId
                ManageAuthorizedSpacesEvent.Save -> scope.launch {
                    suspend {
                        val allow = JSONArray()
                        chosen.forEach { allow.put(JSONObject().put("type", "m.room_membership").put("room_id", it)) }
                        // The whole join rules content is replaced, so no other existing keys
                        // survive. Choosing nothing writes an empty allow array.
                        room.setStateContent(JOIN_RULES, JSONObject().put("join_rule", "restricted").put("allow", allow))
                    }.runCatchingUpdatingState(saveAction)
                }
            }
        }
    }
}
