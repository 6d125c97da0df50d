/*
 * Opens the app on links and shared content and checks which screens and server state follow.
 * `openOnLink` stores one signed-in session, lets `setUp` fill the in-memory homeserver and return
 * the link, and builds the activity on an intent made from it. It then dismisses the first-run
 * prompt and returns the controller with the single root flow. Other users sign in with their own
 * in-memory SQLite stores, so the app's store holds only the linked session, or both accounts in
 * the first test. Tests find controls by their shown labels and check node types among the root
 * flow's descendants, or the homeserver's rooms and memberships.
 */
package io.element.android.appnav

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.PowerManager
import java.io.File
import androidx.compose.ui.text.AnnotatedString
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.clickWhenShown
import io.element.android.x.descendants
import io.element.android.x.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenFromLinkTest {
    /**
     * A session stored for a new user (set up by [setUp], which gives the link), the app opened on
     * the link (or on the intent that [intent] makes of it), past the first-run step.
     */
    private fun openOnLink(
        intent: (String) -> Intent = { link -> Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/$link")) },
        setUp: (RustMatrixClient) -> String,
    ): Pair<ActivityController<MainActivity>, RootFlowNode> {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The profile's animated frame asks for every next frame, so the looper never idles; in power-save mode it stands still.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        // `setUp` runs before the activity is built, so the homeserver already holds its rooms
        // when the app starts.
        val link = setUp(signedInClient("linked", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore))
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent(link)).setup()
        clickWhenShown(controller.get(), controller.get().getString(R.string.action_not_now))
        // `single()` throws unless exactly one root flow is in the node tree.
        return controller to controller.get().mainNode.descendants().filterIsInstance<RootFlowNode>().single()
    }

    @Test
    fun `with two accounts stored, a link asks which account opens it under the choice's heading, and opens it in the one picked`() {
        val store = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore
        val accounts = listOf(signedInClient("first", store), signedInClient("second", store))
        // The account not shown at the start (the first stored session is).
        val picked = accounts.single { it.sessionId.value != runBlocking { store.getAllSessions() }.first().userId }
        val roomId = picked.innerClient.createRoom(CreateRoomParameters("Lunch"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/$roomId"))).setup()
        val activity = controller.get()
        // The choice shows its heading above both accounts.
        val shown = { activity.shownTexts().map { it.text }.containsAll(listOf(activity.getString(R.string.screen_account_select_title)) + accounts.map { it.sessionId.value }) }
        waitUntil(activity, shown)
        assertTrue(activity.shownTexts().map { it.text }.toString(), shown())
        // Picking the account comes first; the first-run prompt of that session follows.
        clickWhenShown(activity, picked.sessionId.value)
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        val rootFlow = activity.mainNode.descendants().filterIsInstance<RootFlowNode>().single()
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        // The signed-in flow must belong to the picked account, not to the one shown at the start.
        assertEquals(picked.sessionId, (rootFlow.currentNavTarget as RootFlowNode.NavTarget.LoggedInFlow).sessionId)
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `a space's link opens the space screen, where a room of the space opens its room screen`() {
        val (controller, rootFlow) = openOnLink { client ->
            val spaceId = client.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true))
            val roomId = client.innerClient.createRoom(CreateRoomParameters("General"))
            client.innerClient.getRoom(spaceId)!!.sendStateEventRaw("m.space.child", roomId, """{"via":["homeserver.example"]}""", null)
            spaceId
        }
        val activity = controller.get()
        // The space screen, over the home (which lists "General" too, and is no longer shown).
        waitUntil(activity) { rootFlow.descendants().any { it is SpaceNode } && activity.shownTexts().none { it.text == "Chats" } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is SpaceNode })
        // The room row is found by its name on the space screen.
        clickWhenShown(activity, "General")
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `an empty space offers its owner to add rooms, which opens the room picker`() {
        // A new space has no children, so its owner is offered the add-existing-rooms action.
        val (controller, rootFlow) = openOnLink { client -> client.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true)) }
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.action_add_existing_rooms))
        waitUntil(activity) { rootFlow.descendants().any { it is AddRoomToSpaceNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is AddRoomToSpaceNode })
        controller.destroy()
    }

    @Test
    fun `a space's invite is accepted from the space screen, which opens the room`() {
        val (controller, rootFlow) = openOnLink { client ->
            val spaceId = client.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true))
            // Bob's store is a separate in-memory database, so the app never sees his session.
            val bob = signedInClient("bob", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
            // Bob invites the linked user, and the space child event makes the room show in the
            // space as an invite.
            val roomId = bob.innerClient.createRoom(CreateRoomParameters("Design", invite = listOf(client.sessionId.value)))
            client.innerClient.getRoom(spaceId)!!.sendStateEventRaw("m.space.child", roomId, """{"via":["homeserver.example"]}""", null)
            spaceId
        }
        val activity = controller.get()
        waitUntil(activity) { activity.shownTexts().any { it.text == "Design" } }
        clickWhenShown(activity, activity.getString(R.string.action_accept))
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `a user's profile starts a direct chat with them once confirmed, and opens it`() {
        val (controller, rootFlow) = openOnLink {
            // The link is Alice's user id, so the app opens on her profile.
            signedInClient("alice", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))).sessionId.value
        }
        val activity = controller.get()
        // The message action asks for confirmation first, so the profile node is still present
        // until Start chat is tapped.
        clickWhenShown(activity, activity.getString(R.string.action_message))
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is UserProfileNode })
        clickWhenShown(activity, activity.getString(R.string.action_start_chat))
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `a secret chat started from a user's profile is written to the account's registry, and a message to the untrusted peer is not sent`() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // The linked client is kept so the registry can be read from its account data.
        var client: RustMatrixClient? = null
        val (controller, rootFlow) = openOnLink { linked ->
            client = linked
            signedInClient("alice", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))).sessionId.value
        }
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.screen_user_profile_secret_chat))
        // A failed or missing read gives an empty text.
        val registry = { runBlocking { client!!.getAccountData("io.tubody.secret_chats") }.getOrNull().orEmpty() }
        // The wait covers the room screen, a room id in the registry (Matrix room ids start with
        // "!"), and a text field ready for input.
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } && "!" in registry() && activity.shownTexts().any { it.setText != null } }
        activity.shownTexts().first { it.setText != null }.setText!!.invoke(AnnotatedString("Hi Alice"))
        clickWhenShown(activity, activity.getString(R.string.action_send))

        val failed = activity.getString(R.string.common_sending_failed)
        waitUntil(activity) { activity.shownTexts().any { it.text == failed } }
        // The first run of non-quote characters starting with "!" is taken, so `["!abc:hs"]`
        // yields `!abc:hs`.
        val roomId = Regex("![^\"]+").find(registry())!!.value
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().any { it.text == failed })
        // None of the room's events on the server holds the text, so the message never left the
        // app.
        assertTrue(InMemoryHomeserver.forServer("homeserver.example").room(roomId).events.none { "Hi Alice" in it.content })
        controller.destroy()
    }

    @Test
    fun `a room that takes knocks asks to join from its link, where the request is sent, then withdrawn and the room forgotten, then sent again and accepted`() {
        // Alice owns the room and sets its join rule to knock before the link is opened.
        val alice = signedInClient("alice", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        val roomId = alice.innerClient.createRoom(CreateRoomParameters("Club"))
        alice.innerClient.getRoom(roomId)!!.sendStateEventRaw("m.room.join_rules", "", """{"join_rule":"knock"}""", null)
        lateinit var me: RustMatrixClient
        val (controller, rootFlow) = openOnLink { client -> me = client; roomId }
        val activity = controller.get()
        val askToJoin = activity.getString(R.string.action_knock)
        // `clicks()` is keyed by label, so this waits until the knock action is clickable.
        waitUntil(activity) { askToJoin in activity.shownTexts().clicks() }
        // The first editable field takes the knock message.
        activity.shownTexts().first { it.setText != null }.setText!!.invoke(AnnotatedString("Let me in"))
        clickWhenShown(activity, askToJoin)

        val cancel = activity.getString(R.string.action_cancel)
        val sent = activity.getString(R.string.screen_join_room_knock_sent_title)
        // Membership is read from Alice's view of the room; `single` throws if the linked user is
        // not listed.
        fun membership() = alice.innerClient.getRoom(roomId)!!.members().single { it.userId == me.sessionId.value }.membership
        waitUntil(activity) { activity.shownTexts().any { it.text == sent } && cancel in activity.shownTexts().clicks() }
        assertEquals(Membership.KNOCKED, membership())
        // The cancel handler is invoked directly; `getValue` throws if the label is missing.
        activity.shownTexts().clicks().getValue(cancel)!!.invoke()
        waitUntil(activity) { askToJoin in activity.shownTexts().clicks() }
        assertEquals(Membership.LEFT, membership())
        // After the withdrawal the linked client no longer knows the room at all.
        assertNull(me.innerClient.getRoom(roomId))

        // Sent again, the request is accepted by the room's moderator while the screen is open: it shows the invite.
        clickWhenShown(activity, askToJoin)
        waitUntil(activity) { activity.shownTexts().any { it.text == sent } }
        // Alice's invite reaches the open knock screen, which then offers Accept.
        alice.innerClient.getRoom(roomId)!!.inviteUserById(me.sessionId.value)
        clickWhenShown(activity, activity.getString(R.string.action_accept))
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertEquals(Membership.JOINED, membership())
        controller.destroy()
    }

    @Test
    fun `a space's owner makes a member an admin from its leave screen, then leaves the space`() {
        val bob = signedInClient("bob", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        lateinit var me: RustMatrixClient
        lateinit var spaceId: String
        val (controller, _) = openOnLink { client ->
            me = client
            // Bob is invited and joins, so there is a member who can be chosen as the new owner.
            spaceId = client.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true, invite = listOf(bob.sessionId.value)))
            bob.innerClient.joinRoomById(spaceId)
            spaceId
        }
        val activity = controller.get()
        val leave = activity.getString(R.string.action_leave_space)
        // The leave action is reached through the space's context menu.
        clickWhenShown(activity, activity.getString(R.string.action_open_context_menu))
        clickWhenShown(activity, leave)
        // The last owner hands the space over first.
        clickWhenShown(activity, activity.getString(R.string.screen_leave_space_choose_owners))
        clickWhenShown(activity, bob.sessionId.value)
        clickWhenShown(activity, activity.getString(R.string.action_save))
        clickWhenShown(activity, leave)
        // `getRoom` returns null once the space is left, which is read as LEFT.
        fun membership() = me.innerClient.getRoom(spaceId)?.membership() ?: Membership.LEFT
        // The leave control must be gone and the membership must be LEFT.
        waitUntil(activity) { leave !in activity.shownTexts().clicks() && membership() == Membership.LEFT }
        assertEquals(Membership.LEFT, membership())
        controller.destroy()
    }

    @Test
    fun `a text and a file shared into the app are sent to the room picked, which then opens`() {
        // A small temporary file whose name ends in .pdf stands for the shared document.
        val file = File.createTempFile("minutes", ".pdf").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        lateinit var roomId: String
        val share = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_TEXT, "See you at noon").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        // The intent lambda ignores the link and returns the share, and the created room's id is
        // kept for the checks.
        val (controller, rootFlow) = openOnLink({ share }) { client -> client.innerClient.createRoom(CreateRoomParameters("Lunch")).also { roomId = it } }
        val activity = controller.get()
        // The room picker, over the home.
        waitUntil(activity) { activity.getString(R.string.action_done) in activity.shownTexts().map { it.text } }
        clickWhenShown(activity, "Lunch")
        // Done sends both shared items to the picked room.
        clickWhenShown(activity, activity.getString(R.string.action_done))

        // Only message events are kept, as their content strings.
        fun messages() = InMemoryHomeserver.forServer("homeserver.example").room(roomId).events.filter { it.type == "m.room.message" }.map { it.content }
        // The wait ends when the room screen is open and both messages are on the server.
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } && messages().size == 2 }
        // One message must hold the text, and another must be a file message naming the temporary
        // file.
        assertTrue(messages().toString(), messages().any { "See you at noon" in it } && messages().any { "m.file" in it && file.name in it })
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }
}
