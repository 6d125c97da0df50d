/*
 * Checks the call notification resolver against a real signed-in client. A ringing call resolves
 * to an event that carries the room's display name and the localized incoming-call title. The same
 * call resolves to null once the foreground service reports that the user is already in a call.
 * The client is backed by an in-memory SQLite session store, and a one-off provider returns that
 * same client for any session id.
 */
package io.element.android.libraries.push.impl.notifications

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
class DefaultCallNotificationEventResolverTest {
    @Test
    fun `a ringing call shows with its room's name, and not while the user is in a call`() = runBlocking {
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        val client = signedInClient("callee", store)
        val roomId = RoomId(client.innerClient.createRoom(CreateRoomParameters("Standup")))
        val clients = object : MatrixClientProvider {
            // runCatching around a plain value always yields a successful Result, so the resolver
            // never gets a restore failure in this test.
            override suspend fun getOrRestore(sessionId: SessionId) = runCatching { client }
        }
        val resources = RuntimeEnvironment.getApplication().resources
        val foreground = DefaultAppForegroundStateService()
        val resolver = DefaultCallNotificationEventResolver(AndroidStringProvider(resources), foreground, clients)

        // The !! makes the test fail with a NullPointerException if the resolver returns null for
        // the ringing call instead of an event.
        val event = resolver.resolveEvent(client.sessionId, roomId, EventId("\$call"), "Bob", 42L)!!
        assertEquals("Standup", event.roomName)
        assertEquals(resources.getString(R.string.screen_incoming_call_title), event.body)

        // The second resolveEvent call repeats the first call's arguments, so the in-call flag is
        // the only thing that differs between the two results.
        foreground.updateIsInCallState(true)
        assertNull(resolver.resolveEvent(client.sessionId, roomId, EventId("\$call"), "Bob", 42L))
    }
}
