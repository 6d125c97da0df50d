package io.element.android.features.home.impl.people

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.ui.friends.LocalTuBodyFriendsController
import io.element.android.libraries.matrix.ui.friends.RealTuBodyFriendsController
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class CloseFriendsSectionTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun repository(name: String): Pair<DefaultTuBodyFriendsRepository, String> {
        val client = signedInClient(name, store)
        return DefaultTuBodyFriendsRepository(client, store, dispatchers) to client.sessionId.value
    }

    private fun show(repository: DefaultTuBodyFriendsRepository, onEmptyAction: () -> Unit = {}) {
        activity.setContent {
            CompositionLocalProvider(LocalTuBodyFriendsController provides RealTuBodyFriendsController(repository)) {
                CloseFriendsSection(onUserClick = {}, onEmptyAction = onEmptyAction, onFriendClick = {})
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts on screen, each with the click of the element holding it. */
    private fun texts(): Map<String, (() -> Boolean)?> {
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        val texts = mutableMapOf<String, (() -> Boolean)?>()
        fun walk(node: SemanticsNode, click: (() -> Boolean)?) {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts[it.text] = onClick }
            node.children.forEach { walk(it, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, null)
        return texts
    }

    @Test
    fun `an incoming friend request accepted in the close friends section makes the sender a close friend`() = runBlocking {
        LocalServer.start()
        val (alice, aliceId) = repository("alice")
        val (bob, bobId) = repository("bob")
        alice.sendFriendRequest(bobId).getOrThrow()
        bob.refresh(force = true).getOrThrow()

        show(bob)
        texts().getValue("Accept")!!.invoke()
        repeat(400) { if (bob.snapshotFlow.value.friends.isEmpty()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }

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
        texts().getValue("Find people")!!.invoke()

        assertEquals(1, findFriends)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
