/*
 * Checks that allRooms lists each room the logged-in user created, paired with its name.
 */
package io.element.android.libraries.matrix.impl.roomlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustRoomListServiceTest {
    @Test
    fun `all rooms lists the rooms of the user with their names`() = runBlocking {
        val serverName = "homeserver.example"
        // The nanoTime suffix gives each run a new account on the server.
        val user = "rooms${System.nanoTime()}"
        InMemoryHomeserver.forServer(serverName).register(user, "secret")
        // The server is given here as an https URL, not a bare name.
        val client = ClientBuilder().serverNameOrHomeserverUrl("https://$serverName").build().apply { login(user, "secret", null, null) }
        val lunch = client.createRoom(CreateRoomParameters(name = "Lunch"))
        val work = client.createRoom(CreateRoomParameters(name = "Work"))

        val summaries = RustRoomListService(client, Dispatchers.IO).allRooms()

        // Comparing maps by room id ignores the order in which allRooms returns the rooms.
        assertEquals(mapOf(lunch to "Lunch", work to "Work"), summaries.associate { it.roomId to it.info.name })
    }
}
