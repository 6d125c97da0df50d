/*
 * Checks the close-friends section against real friends repositories. Two clients signed in
 * through one session store exchange a friend request. The section is rendered into a Robolectric
 * activity, with a controller over the receiving user's repository. Shown texts are read back with
 * their click handlers, so a test can check what is visible and also fire a click. Each test calls
 * LocalServer.start() before building clients and idles the main looper at the end, so pending
 * main-thread work runs before the test returns.
 */
package io.element.android.features.home.impl.people

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.ui.friends.LocalTuBodyFriendsController
import io.element.android.libraries.matrix.ui.friends.RealTuBodyFriendsController
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class CloseFriendsSectionTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database; this one store is shared by every
     * client the test makes, so all signed-in sessions land in it.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Signs a user in by name and wraps the client in a friends repository; the session id comes
     * back alongside it so a test can address that user, e.g. as the target of a friend request.
     */
    private fun repository(name: String): Pair<DefaultTuBodyFriendsRepository, String> {
        val client = signedInClient(name, store)
        return DefaultTuBodyFriendsRepository(client, store, dispatchers) to client.sessionId.value
    }

    /**
     * The section reads its controller from the composition local, not from a parameter, so the
     * controller is provided there; only the empty-state action is observable, the other callbacks
     * do nothing.
     */
    private fun show(repository: DefaultTuBodyFriendsRepository, onEmptyAction: () -> Unit = {}) {
        activity.show {
            CompositionLocalProvider(LocalTuBodyFriendsController provides RealTuBodyFriendsController(repository)) {
                CloseFriendsSection(onUserClick = {}, onEmptyAction = onEmptyAction, onFriendClick = {})
            }
        }
    }

    /** The texts on screen, each with the click of the element holding it. */
    private fun texts() = activity.shownTexts().clicks()

    @Test
    fun `an incoming friend request shows its sender with accept and decline, and is accepted by its id`() = runBlocking {
        LocalServer.start()
        val (alice, aliceId) = repository("alice")
        val (bob, bobId) = repository("bob")
        alice.sendFriendRequest(bobId).getOrThrow()
        // A forced refresh pulls in the request Alice sent; single() fails the test if zero or
        // several incoming requests arrive.
        val request = bob.refresh(force = true).getOrThrow().incomingRequests.single()

        show(bob)
        val texts = texts()
        assertTrue(aliceId in texts && "Accept" in texts && "Decline" in texts)

        // What the card's Accept does: the controller answers the request by the id the list gave.
        RealTuBodyFriendsController(bob).acceptRequest(request.id).getOrThrow()
        // Alice now appears in Bob's friends, read straight from the repository's snapshot without
        // another refresh.
        assertEquals(listOf(aliceId), bob.snapshotFlow.value.friends.map { it.userId })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `with no friends and no requests the section offers to find friends`() {
        LocalServer.start()
        val (repository, _) = repository("carol")
        runBlocking { repository.refresh(force = true).getOrThrow() }
        var findFriends = 0

        show(repository) { findFriends++ }
        // getValue throws if no "Find people" text is shown, and !! fails if that text has no
        // click; invoking the click directly moves the counter from 0 to 1 only through
        // onEmptyAction.
        texts().getValue("Find people")!!.invoke()

        assertEquals(1, findFriends)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
