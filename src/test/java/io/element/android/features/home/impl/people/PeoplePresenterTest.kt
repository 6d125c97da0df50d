/*
 * Tests the people screen's user search against an in-memory homeserver and a username endpoint
 * reached over HTTPS. Each test signs fresh accounts in with ClientBuilder, adds their sessions to
 * a shared in-memory session store and to LocalServer, and wraps them as RustMatrixClient. Every
 * name carries a tag cut from System.nanoTime(), so accounts from other tests on the same server
 * don't collide. A username is claimed before the search runs. The search is then driven either
 * directly through searchUsers or through the people view, where text is typed and the found row
 * tapped.
 */
package io.element.android.features.home.impl.people

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.net.URL
import java.nio.file.Files
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class PeoplePresenterTest {
    /**
     * Every test here registers its accounts on the homeserver object returned for this server
     * name.
     */
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * Registers the name with a fixed password and logs in, so the returned client already holds a
     * session.
     */
    private fun loggedIn(name: String): Client {
        server.register(name, "secret")
        return ClientBuilder().serverNameOrHomeserverUrl("https://homeserver.example").build().apply { login(name, "secret", null, null) }
    }

    /**
     * The temporary directory serves as both directory paths in the stored session; the session is
     * added to the store before the RustMatrixClient is built over it.
     */
    private fun client(inner: Client): RustMatrixClient {
        val session = inner.session()
        val dir = Files.createTempDirectory("session").toFile()
        runBlocking {
            store.addSession(SessionData(session.userId, session.deviceId, session.accessToken, null, session.homeserverUrl, 0L, null, 1L, "password", null, dir.path, dir.path, 0L, 0L, null, null, null))
        }
        // This is the same access token that takeUsername later sends as its bearer token.
        LocalServer.addUser(session.userId, token = session.accessToken)
        return RustMatrixClient(inner, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, dir, searchBackfillServices())
    }

    /**
     * Claims a username for the account with a PUT of a JSON body, authorised by the account's
     * bearer token; any response other than HTTP 200 fails the test.
     */
    private fun takeUsername(inner: Client, username: String) {
        val conn = URL("https://chat.example/username/v1/me").openConnection() as HttpsURLConnection
        conn.requestMethod = "PUT"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "Bearer ${inner.session().accessToken}")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"username":"$username"}""".toByteArray()) }
        assertEquals(200, conn.responseCode)
    }

    @Test
    fun `a username finds its account`() = runBlocking {
        LocalServer.start()
        // The last eight digits of the nanosecond clock; e.g. 1234567890123 gives "67890123",
        // which keeps this run's names apart from names already registered.
        val tag = System.nanoTime().toString().takeLast(8)
        val bob = loggedIn("bob$tag")
        client(bob)
        takeUsername(bob, "sunny$tag")
        val alice = client(loggedIn("alice$tag"))

        // Alice searches by Bob's claimed username, not by his user id, so the match can only come
        // from the username.
        val page = PeoplePresenter(alice, null).searchUsers(10, "sunny$tag")

        assertEquals(listOf(UserId(bob.userId())), page.items.map { it.userId })
    }

    @Test
    fun `blocked users and the searching user are left out`() = runBlocking {
        LocalServer.start()
        val tag = System.nanoTime().toString().takeLast(8)
        val carol = loggedIn("carol$tag")
        // Dave's and Alice's names also start with "carol", so without the exclusions both would
        // match the query.
        val dave = loggedIn("carold$tag")
        val alice = client(loggedIn("carola$tag"))
        // Blocking is done by ignoring the user on Alice's client.
        alice.ignoreUser(UserId(dave.userId())).getOrThrow()

        // The bare "carol" query, without the tag, may match other carol-prefixed accounts too, so
        // the checks test membership only, never the exact list.
        val page = PeoplePresenter(alice, null).searchUsers(10, "carol")

        val found = page.items.map { it.userId.value }
        assertTrue(carol.userId() in found)
        assertTrue(dave.userId() !in found)
        assertTrue(alice.sessionId.value !in found)
    }

    @Test
    fun `the people tab's search shows the account a username finds, and a tap on it goes to that person`() {
        LocalServer.start()
        val tag = System.nanoTime().toString().takeLast(8)
        val erin = loggedIn("erin$tag")
        client(erin)
        takeUsername(erin, "sky$tag")
        val alice = client(loggedIn("erina$tag"))
        val opened = mutableListOf<String>()
        // A bare activity set up by Robolectric hosts the composed view.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.show {
            // show returns the shown nodes; the first node that accepts text stands for the search
            // field, and typing into it runs the query through the lambda with the count the view
            // asks for.
            PeopleView({ opened += it }, { query, count -> PeoplePresenter(alice, null).searchUsers(count, query) }, { TuBodyPresence() }, Modifier, PeopleSection.Search, null)
        }.first { it.setText != null }.setText!!(AnnotatedString("sky$tag"))
        // Results arrive asynchronously, so the shown texts are polled every 250 ms, at most 60
        // times (about 15 seconds); if Erin's row never appears, first throws.
        var waits = 0
        while (activity.shownTexts().none { "erin$tag" in it.text } && waits++ < 60) Thread.sleep(250)
        activity.shownTexts().first { "erin$tag" in it.text }.onClick!!()

        // The view's first callback receives the tapped row's user id, so exactly one open, for
        // Erin, is recorded.
        assertEquals(listOf(erin.userId()), opened)
    }
}
