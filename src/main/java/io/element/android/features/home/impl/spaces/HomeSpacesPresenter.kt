/*
 * Polls the client's rooms from a loop tied to composition and splits the spaces into joined and
 * invited lists. Each pass reads every room's info on the session dispatcher, keeps only spaces
 * and sorts them once. It then publishes a single new HomeSpacesState. The loop ends when present
 * leaves composition.
 */
package io.element.android.features.home.impl.spaces

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.roomselect.impl.SelectRoomInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/** The spaces of the user (joined and invited), by name, read again every [REFRESH_INTERVAL_MS] while shown. */
class HomeSpacesPresenter(
    private val client: RustMatrixClient,
) : Presenter<HomeSpacesState> {
    @Composable
    override fun present(): HomeSpacesState {
        // The UI sees two empty lists until the first load returns.
        var state by remember { mutableStateOf(HomeSpacesState(emptyList(), emptyList())) }
        LaunchedEffect(Unit) {
            while (true) {
                state = load()
                // The wait follows each load, so the first read is immediate. Later reads start 2
                // s after the previous one finished, not on a fixed 2 s clock.
                delay(REFRESH_INTERVAL_MS)
            }
        }
        return state
    }

    private suspend fun load(): HomeSpacesState = withContext(client.sessionDispatcher) {
        // Sorting is case-insensitive on the display name, falling back to the room id when the
        // name is null.
        val spaces = client.innerClient.rooms().map { it.roomInfo() }.filter { it.isSpace }
            .sortedBy { (it.displayName ?: it.id).lowercase() }
        // Both lists keep the sorted order. Spaces whose membership is neither JOINED nor INVITED
        // appear in neither list.
        fun List<org.gallarel.rustcomponents.sdk.RoomInfo>.infos() = map { SelectRoomInfo(RoomId(it.id), it.displayName ?: it.id, isDirect = false) }
        HomeSpacesState(
            spaces = spaces.filter { it.membership == Membership.JOINED }.infos(),
            invites = spaces.filter { it.membership == Membership.INVITED }.infos(),
        )
    }

    companion object {
        const val REFRESH_INTERVAL_MS = 2_000L
    }
}
