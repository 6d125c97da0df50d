/*
 * Checks the two-way merge, done by SecretChatRegistrySync, between the secret chat rooms known on
 * the device and the list kept in account data. The first test starts with different rooms on each
 * side. It then checks three results: the union written back, the rooms taken into session
 * preferences, and the known-chat registry. The second test checks that the remote copy is left
 * untouched when it already covers every local room.
 */
package io.element.android.appnav.loggedin

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecretChatRegistrySyncTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    private val preferencesFactory = DefaultSessionPreferencesStoreFactory(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))

    @Test
    fun `local and remote secret chats are merged both ways`() = runBlocking {
        val client = signedInClient("secret", store)
        // Session preferences for this client, kept in GlobalScope for the length of the test.
        val preferences = preferencesFactory.get(client.sessionId, GlobalScope)
        // The remote copy holds b and c, and the sync below passes a and b as the local rooms: b
        // is on both sides, a only here, c only remotely.
        client.setAccountData("io.tubody.secret_chats", """{"rooms":["!b:x","!c:x"]}""").getOrThrow()
        val sync = SecretChatRegistrySync(client, client.syncService, preferences)

        sync.sync(setOf("!a:x", "!b:x"))

        val written = JSONObject(client.getAccountData("io.tubody.secret_chats").getOrThrow()!!).getJSONArray("rooms")
        // The account data now holds the union, in this order: a, b, c.
        assertEquals(listOf("!a:x", "!b:x", "!c:x"), (0 until written.length()).map { written.getString(it) })
        // Only c, the room that came solely from the remote copy, ends up in the session
        // preferences.
        assertEquals(setOf("!c:x"), preferences.getSecretChatRooms().first())
        // The remote-only room is also registered as a known secret chat for this session.
        assertTrue(KnownSecretChats.isKnown(client.sessionId, "!c:x"))
    }

    @Test
    fun `a remote copy holding every local room is not written again`() = runBlocking {
        val client = signedInClient("secret", store)
        val preferences = preferencesFactory.get(client.sessionId, GlobalScope)
        // Covers every local room and carries an extra field, whose survival is checked below.
        val remote = """{"rooms":["!a:x","!b:x"],"note":"kept"}"""
        client.setAccountData("io.tubody.secret_chats", remote).getOrThrow()

        SecretChatRegistrySync(client, client.syncService, preferences).sync(setOf("!a:x"))

        // Left as it was: the extra field of the remote copy survives.
        assertEquals("kept", JSONObject(client.getAccountData("io.tubody.secret_chats").getOrThrow()!!).optString("note"))
    }
}
