package io.element.android.libraries.matrix.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustMatrixClientFindDmTest {
    private val server = InMemoryHomeserver.forServer("finddm.example")
    private val me = "me${System.nanoTime()}".also { server.register(it, "secret") }
    private val bob = UserId("@bob${System.nanoTime()}:finddm.example").also { server.register(it.value.substringAfter('@').substringBefore(':'), "secret") }

    private val client = run {
        val inner = ClientBuilder().serverNameOrHomeserverUrl("finddm.example").build().apply { login(me, "secret", null, null) }
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        RustMatrixClient(inner, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, Files.createTempDirectory("s").toFile(), searchBackfillServices())
    }

    private fun dm(encrypted: Boolean, topic: String? = null) =
        client.innerClient.createRoom(CreateRoomParameters(name = null, topic = topic, isEncrypted = encrypted, isDirect = true, invite = listOf(bob.value)))

    @Test
    fun `the encrypted direct chat wins over an older unencrypted one, a secret chat is never the direct chat`() = runBlocking {
        assertEquals(null, client.findDM(bob).getOrThrow())
        val plain = dm(encrypted = false)
        assertEquals(RoomId(plain), client.findDM(bob).getOrThrow())
        dm(encrypted = true, topic = "tubody.secret_chat.v1 ttl=3600")
        assertEquals(RoomId(plain), client.findDM(bob).getOrThrow())
        val encrypted = dm(encrypted = true)
        assertEquals(RoomId(encrypted), client.findDM(bob).getOrThrow())
    }
}
