package io.element.android.features.securityandprivacy.impl.editroomaddress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.features.securityandprivacy.impl.CANONICAL_ALIAS
import io.element.android.features.securityandprivacy.impl.setStateContent
import io.element.android.features.securityandprivacy.impl.stateContentFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The room's address being edited: its local part, and the server it lives on. */
data class EditRoomAddressState(
    val localPart: String,
    val serverName: String,
    val isValid: Boolean,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (EditRoomAddressEvent) -> Unit,
)

sealed interface EditRoomAddressEvent {
    data class UpdateLocalPart(val localPart: String) : EditRoomAddressEvent

    data object Save : EditRoomAddressEvent
}

/**
 * Edits the room's address (`#local:server`): lowercase letters, digits and . _ - only; saving
 * sets it as the room's canonical alias.
 */
class EditRoomAddressPresenter(
    private val room: JoinedRustRoom,
) : Presenter<EditRoomAddressState> {
    fun interface Factory {
        fun create(): EditRoomAddressPresenter

        /** The graph's form of the factory (its class is `EditRoomAddressPresenter$Factory$Impl`). */
        typealias Impl = `EditRoomAddressPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): EditRoomAddressState {
        val scope = rememberCoroutineScope()
        val serverName = room.sessionId.value.substringAfter(':')
        val alias by remember { room.stateContentFlow(CANONICAL_ALIAS) }.collectAsState(initial = null)
        var edited by remember { mutableStateOf<String?>(null) }
        val localPart = edited ?: alias?.optString("alias")?.removePrefix("#")?.substringBefore(':').orEmpty()
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val isValid = LOCAL_PART.matches(localPart)
        return EditRoomAddressState(localPart, serverName, isValid, saveAction.value) { event ->
            when (event) {
                is EditRoomAddressEvent.UpdateLocalPart -> edited = event.localPart.lowercase()
                EditRoomAddressEvent.Save -> if (isValid) scope.launch {
                    suspend { room.setStateContent(CANONICAL_ALIAS, JSONObject(alias?.toString() ?: "{}").put("alias", "#$localPart:$serverName")) }
                        .runCatchingUpdatingState(saveAction)
                }
            }
        }
    }

    companion object {
        private val LOCAL_PART = Regex("[a-z0-9._\\-]{1,64}")
    }
}

/**
 * The address editor's factory. The graph hands it a three-slot holder: the session's client, the
 * joined room (second slot) and the room alias helper; the presenter reads the room.
 */
class `EditRoomAddressPresenter$Factory$Impl`(
    private val delegateFactory: LogoutPresenter.MetroFactory,
) : EditRoomAddressPresenter.Factory {
    override fun create() = EditRoomAddressPresenter(delegateFactory.encryptionService.invoke() as JoinedRustRoom)
}
