package io.element.android.features.startchat.impl.joinbyaddress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId

data class JoinRoomByAddressState(
    val address: String,
    val isInvalid: Boolean,
    val eventSink: (JoinRoomByAddressEvents) -> Unit,
)

sealed interface JoinRoomByAddressEvents {
    data class UpdateAddress(val address: String) : JoinRoomByAddressEvents
    data object Continue : JoinRoomByAddressEvents
}

/**
 * Reads the address of a room typed by the user: a room id (`!opaque:server`) opens that room;
 * anything else is pointed out as not an address.
 */
class JoinRoomByAddressPresenter(
    private val onRoomFound: (RoomId) -> Unit,
) : Presenter<JoinRoomByAddressState> {
    fun interface Factory {
        fun create(onRoomFound: (RoomId) -> Unit): JoinRoomByAddressPresenter

        class Impl : Factory {
            override fun create(onRoomFound: (RoomId) -> Unit) = JoinRoomByAddressPresenter(onRoomFound)
        }
    }

    @Composable
    override fun present(): JoinRoomByAddressState {
        var address by remember { mutableStateOf("") }
        var isInvalid by remember { mutableStateOf(false) }
        return JoinRoomByAddressState(
            address = address,
            isInvalid = isInvalid,
            eventSink = { event ->
                when (event) {
                    is JoinRoomByAddressEvents.UpdateAddress -> {
                        address = event.address
                        isInvalid = false
                    }
                    JoinRoomByAddressEvents.Continue -> {
                        val trimmed = address.trim()
                        if (isRoomId(trimmed)) onRoomFound(RoomId(trimmed)) else isInvalid = true
                    }
                }
            },
        )
    }

    private fun isRoomId(value: String): Boolean =
        value.length > 3 && value.startsWith("!") && value.indexOf(':') > 1 && value.indexOf(':') < value.length - 1 && value.none(Char::isWhitespace)
}
