/*
 * Keeps the configure form in remembered Compose state and turns CreateRoom into one createRoom
 * call on the session client. Name, topic and encryption survive recomposition; encryption starts
 * on for a room and off for a space. The call runs on the client's session dispatcher, and
 * runCatchingUpdatingState records its result or failure in the create action that the state
 * exposes. CancelCreateRoom puts that action back to Uninitialized.
 */
package io.element.android.features.createroom.impl.configureroom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.node.NodeChainMerged
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.CreateRoomParameters

/**
 * Names a new room (or space) and creates it, with the people picked before invited. A room is
 * end-to-end encrypted unless the user turns that off; a space never is.
 */
class ConfigureRoomPresenter(
    private val isSpace: Boolean,
    private val invitees: List<UserId>,
    private val client: RustMatrixClient,
) : Presenter<ConfigureRoomState> {
    /**
     * Lets the node pass its inputs when it builds the presenter.
     */
    fun interface Factory {
        fun create(isSpace: Boolean, invitees: List<UserId>): ConfigureRoomPresenter

        /**
         * Holds a provider, not a client. The client is fetched on every create.
         */
        class Impl(private val client: Provider<RustMatrixClient>) : Factory {
            /**
             * The graph's form: [slots] keeps the providers of the presenter's dependencies, the
             * session's client second (the others, the picker, media, analytics, permissions, alias
             * and enterprise providers, are not used by this presenter).
             */
            @Suppress("UNCHECKED_CAST")
            constructor(slots: NodeChainMerged) : this(slots.sentinelHead as Provider<RustMatrixClient>)

            /**
             * Each call builds a new presenter with the client the provider gives at that moment.
             */
            override fun create(isSpace: Boolean, invitees: List<UserId>) = ConfigureRoomPresenter(isSpace, invitees, client())
        }
    }

    @Composable
    override fun present(): ConfigureRoomState {
        // Tied to this composition, so a running creation is cancelled when the screen leaves
        // composition.
        val scope = rememberCoroutineScope()
        var name by remember { mutableStateOf("") }
        var topic by remember { mutableStateOf("") }
        // Starts on for a room and off for a space. Because EncryptionChanged is ignored for a
        // space, a space stays false.
        var encrypted by remember { mutableStateOf(!isSpace) }
        // Kept as a MutableState object rather than a delegate, because runCatchingUpdatingState
        // writes into it.
        val createAction = remember { mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized) }

        // Rebuilt on every composition and exposed as eventSink, so it always sees the current
        // name and topic.
        fun handleEvent(event: ConfigureRoomEvents) {
            when (event) {
                is ConfigureRoomEvents.RoomNameChanged -> name = event.name
                is ConfigureRoomEvents.TopicChanged -> topic = event.topic
                is ConfigureRoomEvents.EncryptionChanged -> if (!isSpace) encrypted = event.encrypted
                // Does nothing for a blank name or while the action is Loading. These are the same
                // two conditions that disable the create button.
                ConfigureRoomEvents.CreateRoom -> if (name.isNotBlank() && createAction.value !is AsyncAction.Loading) {
                    // Example: name " Team ", topic "  " and no invitees give name "Team", topic
                    // null and invite null.
                    val parameters = CreateRoomParameters(
                        name = name.trim(),
                        topic = topic.trim().ifEmpty { null },
                        isEncrypted = encrypted,
                        isSpace = isSpace,
                        invite = invitees.map { it.value }.ifEmpty { null },
                    )
                    // Launched so that the event handler returns at once. Progress then reaches
                    // the UI only through createAction.
                    scope.launch {
                        // The returned room ID string is wrapped in RoomId. Any exception becomes
                        // the action's failure instead of escaping.
                        suspend { RoomId(withContext(client.sessionDispatcher) { client.innerClient.createRoom(parameters) }) }
                            .runCatchingUpdatingState(createAction)
                    }
                }
                // Clears a failure, or a success already handled, so that create can be used
                // again.
                ConfigureRoomEvents.CancelCreateRoom -> createAction.value = AsyncAction.Uninitialized
            }
        }

        // invitedCount is the size of the list given at construction; this screen never changes
        // it.
        return ConfigureRoomState(
            isSpace = isSpace,
            roomName = name,
            topic = topic,
            isEncrypted = encrypted,
            invitedCount = invitees.size,
            createRoomAction = createAction.value,
            eventSink = ::handleEvent,
        )
    }
}
