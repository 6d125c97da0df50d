/*
 * Checks that DefaultAppNavigationStateService leaves a room only when onLeavingRoom gets the same
 * owner string that onNavigateToRoom was given. Any other owner leaves the Room state as it was,
 * and the matching owner returns the state to the enclosing Session.
 */
package io.element.android.services.appnavstate.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.services.appnavstate.api.NavigationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultAppNavigationStateServiceTest {
    @Test
    fun `only the node that opened a room leaves it`() {
        // Dispatchers.Unconfined starts the service's coroutines on the calling thread, so state
        // changes are visible right after each call.
        val service = DefaultAppNavigationStateService(DefaultAppForegroundStateService(), CoroutineScope(Dispatchers.Unconfined))
        val session = NavigationState.Session("loggedIn", SessionId("@a:homeserver.example"))
        // The state is set to a Session directly, so the room entered next nests under it.
        service.state.value = service.state.value.copy(navigationState = session)
        service.onNavigateToRoom("room1", RoomId("!r:homeserver.example"))

        service.onLeavingRoom("someoneElse")
        assertEquals(NavigationState.Room("room1", RoomId("!r:homeserver.example"), session), service.state.value.navigationState)

        service.onLeavingRoom("room1")
        assertEquals(session, service.state.value.navigationState)
    }
}
