/*
 * Keeps the typed address and an invalid flag in remembered Compose state and exposes them with an
 * event sink. `UpdateAddress` stores the text and clears the flag. `Continue` trims the text and
 * checks its form: a room id is passed on at once, an alias is resolved through the client in a
 * coroutine tied to the composition, and anything else sets the flag.
 */
package io.element.android.features.startchat.impl.joinbyaddress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.launch

/**
 * A snapshot for one composition; the screen changes it only by sending events to `eventSink`.
 */
data class JoinRoomByAddressState(
    val address: String,
    val isInvalid: Boolean,
    val eventSink: (JoinRoomByAddressEvents) -> Unit,
)

/**
 * `UpdateAddress` carries the field's full new text; `Continue` submits whatever text is stored at
 * that moment.
 */
sealed interface JoinRoomByAddressEvents {
    data class UpdateAddress(val address: String) : JoinRoomByAddressEvents
    data object Continue : JoinRoomByAddressEvents
}

/**
 * Reads the address of a room typed by the user: a room id (`!opaque:server`) opens that room, an
 * alias (`#name:server`) opens the room the server knows by it; anything else, or an alias no room
 * has, is pointed out as not an address.
 */
class JoinRoomByAddressPresenter(
    private val onRoomFound: (RoomId) -> Unit,
    private val client: RustMatrixClient,
) : Presenter<JoinRoomByAddressState> {
    /**
     * Lets the node supply the found-room callback while the client comes from the graph.
     */
    fun interface Factory {
        fun create(onRoomFound: (RoomId) -> Unit): JoinRoomByAddressPresenter

        /** The graph's form: [dependencies] keeps the providers of the session's client and of its room alias helper. */
        class Impl(private val dependencies: `ForwardMessagesPresenter$MetroFactory`) : Factory {
            /**
             * Each call builds a new presenter around the given callback and the client taken from
             * `dependencies.room()`.
             */
            override fun create(onRoomFound: (RoomId) -> Unit) =
                JoinRoomByAddressPresenter(onRoomFound, dependencies.room() as RustMatrixClient)
        }
    }

    @Composable
    override fun present(): JoinRoomByAddressState {
        // Both values survive recompositions; they start as an empty address that is not marked
        // invalid.
        var address by remember { mutableStateOf("") }
        var isInvalid by remember { mutableStateOf(false) }
        // This scope is cancelled when `present` leaves the composition, and any alias lookup
        // still running is cancelled with it.
        val scope = rememberCoroutineScope()
        return JoinRoomByAddressState(
            address = address,
            isInvalid = isInvalid,
            eventSink = { event ->
                when (event) {
                    is JoinRoomByAddressEvents.UpdateAddress -> {
                        // Editing always clears the error, even when the new text is still
                        // malformed.
                        address = event.address
                        isInvalid = false
                    }
                    JoinRoomByAddressEvents.Continue -> {
                        // The checks and the room id use the trimmed text, while the field keeps
                        // showing the untrimmed text.
                        val trimmed = address.trim()
                        when {
                            // A room id is accepted on its form alone, with no request to the
                            // server.
                            isRoomId(trimmed) -> onRoomFound(RoomId(trimmed))
                            isAlias(trimmed) -> scope.launch {
                                // A failed `Result` and a missing `roomId` both become null
                                // through `getOrNull` and `?.`, so either one marks the address
                                // invalid.
                                val roomId = client.resolveRoomAlias(RoomAlias(trimmed)).getOrNull()?.roomId
                                if (roomId != null) onRoomFound(roomId) else isInvalid = true
                            }
                            else -> isInvalid = true
                        }
                    }
                }
            },
        )
    }

    private fun isRoomId(value: String): Boolean = isId(value, '!')

    private fun isAlias(value: String): Boolean = isId(value, '#')

    /**
     * Requires more than 3 characters, the sigil first, a colon after at least one character, at
     * least one character after that colon, and no whitespace. For example, "!a:b" has length 4
     * and its colon at index 2, which is above 1 and below 3, so it passes. "!a:" fails because
     * its colon at index 2 is not below 2.
     */
    private fun isId(value: String, sigil: Char): Boolean =
        value.length > 3 && value.first() == sigil && value.indexOf(':') > 1 && value.indexOf(':') < value.length - 1 && value.none(Char::isWhitespace)
}
