/*
 * Launches the whole app under Robolectric on a stored session and drives home-screen flows by
 * finding labels among the drawn texts and invoking their click or text actions: search, a
 * member's page with blocking and a direct chat, secret chats, the people tab, the space filter, a
 * room's long-press menu, starting a chat, linking a device, adding an account and a friend
 * request's notification. Every test starts with launchOnHome, whose setUp block runs against the
 * signed-in client before the activity is built, so the app opens on that state. Assertions read
 * either the shown texts or the node tree under the returned RootFlowNode, and each test destroys
 * its controller.
 */
package io.element.android.x

import android.Manifest
import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews
import com.bumble.appyx.navmodel.backstack.activeElement
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.linknewdevice.impl.LinkNewDeviceState
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.After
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
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeLaunchTest {
    /**
     * The application's own graph: its session store provider is the store MainActivity restores
     * from, so sessions saved through it are the ones the launch finds.
     */
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph

    /**
     * The app launched on a stored session (set up by [setUp]) with a room "Lunch", past the
     * first-run step, on the home; with [notificationsAllowed] the app may post notifications
     * from the start (the first run then asks nothing).
     */
    private fun launchOnHome(notificationsAllowed: Boolean = false, setUp: (RustMatrixClient) -> Unit = {}): Pair<ActivityController<MainActivity>, RootFlowNode> {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The active network is given the internet capability before the activity exists, so the
        // app starts out seeing itself online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // Signed in through the app's own store, so the launch restores this session rather than
        // showing a sign-in.
        val client = signedInClient("start", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        // Created before setUp runs, so setUp blocks can take it with rooms().single().
        client.innerClient.createRoom(CreateRoomParameters(name = "Lunch"))
        setUp(client)
        // Only granted when asked for; otherwise the permission stays ungranted and the first-run
        // step is dismissed below with "Not now".
        if (notificationsAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // singleOrNull is null while the main node has zero or several children, so this waits for
        // exactly one child, the RootFlowNode.
        waitUntil(activity) { activity.mainNode.childNodes().singleOrNull() is RootFlowNode }
        if (!notificationsAllowed) clickWhenShown(activity, activity.getString(R.string.action_not_now))
        // The home counts as ready once "Lunch" is among the clickable labels.
        waitUntil(activity) { "Lunch" in activity.shownTexts().clicks() }
        // single() throws if the main node's children changed since the wait above.
        return controller to activity.mainNode.childNodes().single() as RootFlowNode
    }

    /** Whether [label] (a text or an icon's description) is drawn, with a size, inside the window. */
    private fun MainActivity.isOnScreen(label: String): Boolean {
        // The first view in the window that is a Compose root; its semantics hold the drawn nodes.
        val root = window.decorView.allViews.filterIsInstance<RootForTest>().first()
        // Unmerged nodes, so a text is matched on its own node and with that node's bounds.
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).any { node ->
            val labels = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            val bounds = node.boundsInWindow
            // Only the vertical extent is checked against the decor view: a node with top -10, or
            // with zero width, does not count, while one past the right edge still does.
            label in labels && bounds.width > 0 && bounds.height > 0 && bounds.top >= 0 && bounds.bottom <= window.decorView.height
        }
    }

    @After
    fun tearDown() {
        // Runs main-looper work the test left queued, within the helper's bound, before the next
        // test.
        idleMainLooperBounded()
    }

    @Test
    fun `the chats tab's search finds a room by name and opens it`() {
        val (controller, rootFlow) = launchOnHome()
        val activity = controller.get()

        // The search action must be drawn inside the window, not only present in the tree.
        assertTrue(activity.isOnScreen(activity.getString(R.string.action_search)))
        activity.shownTexts().clicks().getValue(activity.getString(R.string.action_search))!!.invoke()
        // The search field is the node that accepts text; waiting for it means the search has
        // opened.
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        // A lowercase prefix, so finding "Lunch" requires a partial match that ignores case.
        activity.shownTexts().first { it.setText != null }.setText!!.invoke(AnnotatedString("lun"))
        clickWhenShown(activity, "Lunch")

        // The room is open once a MessagesNode is in the tree.
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `a room member's page, opened from the room's people, blocks the member and starts a direct chat with them`() {
        // Bob's session lives in a throwaway in-memory database, apart from the app's store, so
        // the app holds only one account.
        val bob = signedInClient("bob", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        lateinit var me: RustMatrixClient
        // Bob is invited and joins before the launch, so he is already a member when the room
        // opens.
        val (controller, rootFlow) = launchOnHome { client ->
            me = client
            val lunch = client.innerClient.rooms().single()
            lunch.inviteUserById(bob.sessionId.value)
            bob.innerClient.joinRoomById(lunch.id())
        }
        val activity = controller.get()
        clickWhenShown(activity, "Lunch")
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        // The room's name opens its details, whose people list the members; the owner may remove one, but not themselves.
        clickWhenShown(activity, "Lunch")
        clickWhenShown(activity, activity.getString(R.string.common_people))
        // The own row's sheet has a View action but no Remove, which the assertion below checks;
        // Cancel then closes it.
        clickWhenShown(activity, me.sessionId.value)
        waitUntil(activity) { activity.getString(R.string.action_view) in activity.shownTexts().clicks() }
        assertTrue(activity.getString(R.string.action_remove) !in activity.shownTexts().clicks())
        activity.shownTexts().clicks().getValue(activity.getString(R.string.action_cancel))!!.invoke()
        // Bob's row, unlike the own one, offers Remove.
        clickWhenShown(activity, bob.sessionId.value)
        waitUntil(activity) { activity.getString(R.string.action_remove) in activity.shownTexts().clicks() }
        clickWhenShown(activity, activity.getString(R.string.action_view))

        clickWhenShown(activity, activity.getString(R.string.screen_dm_details_block_user))
        // The block is confirmed in the alert; the page then offers Unblock, and the ignored list
        // is checked on the client itself.
        clickWhenShown(activity, activity.getString(R.string.screen_dm_details_block_alert_action))
        waitUntil(activity) { activity.getString(R.string.screen_dm_details_unblock_user) in activity.shownTexts().clicks() }
        assertTrue(bob.sessionId.value in me.innerClient.ignoredUsers())
        clickWhenShown(activity, activity.getString(R.string.action_message))
        clickWhenShown(activity, activity.getString(R.string.action_start_chat))
        // Exactly one LoggedInFlowNode, or single() fails the test.
        val loggedIn = rootFlow.descendants().filterIsInstance<LoggedInFlowNode>().single()
        // The nav target of Bob's only direct room; null while he has none, or more than one.
        fun dm() = me.innerClient.getDmRooms(bob.sessionId.value).singleOrNull()?.let { LoggedInFlowNode.NavTarget.Room(RoomId(it.id())) }
        // Done once that room exists, is the active target and the Lunch room's texts are gone.
        waitUntil(activity) { dm() != null && loggedIn.backstack.activeElement == dm() && activity.shownTexts().none { it.text == "Lunch" } }
        assertEquals(dm(), loggedIn.backstack.activeElement)
        controller.destroy()
    }

    @Test
    fun `a secret chat started from a member's page sends to a peer with an identity and refuses one without`() {
        // The accounts and rooms of this test live on an in-memory homeserver.
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // Each name gets a nanoTime suffix so no registration clashes with an account already
        // registered.
        val (trusted, unknown) = listOf("bob", "carol").map { server.register("$it${System.nanoTime()}", "secret") }
        // The first peer set up recovery: the session can look up an identity of theirs.
        server.account(trusted).recoveryKey = "key"
        // Both peers are made joined members of Lunch on the server before the launch.
        val (controller, rootFlow) = launchOnHome { client ->
            val lunch = server.room(client.innerClient.rooms().single().id())
            listOf(trusted, unknown).forEach { server.setMembership(lunch, it, it, Membership.JOINED) }
        }
        val activity = controller.get()
        val failed = activity.getString(R.string.common_sending_failed)
        // Opens a secret chat with peer from their member page, sends text and reports whether the
        // server holds it once the screen shows it sent or failed.
        fun sentTo(peer: String, text: String): Boolean {
            // Back to the home (from the secret chat before).
            waitUntil(activity) {
                // One back press per poll until no room is open and the home lists Lunch; the
                // second call starts inside the first call's secret chat.
                if (rootFlow.descendants().none { it is MessagesNode } && "Lunch" in activity.shownTexts().clicks()) return@waitUntil true
                activity.onBackPressedDispatcher.onBackPressed()
                false
            }
            clickWhenShown(activity, "Lunch")
            waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
            // The first click opens the room, the second its name, which opens the room's details.
            clickWhenShown(activity, "Lunch")
            clickWhenShown(activity, activity.getString(R.string.common_people))
            clickWhenShown(activity, peer)
            clickWhenShown(activity, activity.getString(R.string.action_view))
            clickWhenShown(activity, activity.getString(R.string.screen_user_profile_secret_chat))
            // The single room whose topic starts with the secret chat prefix and has peer as a
            // member, members read under the room's lock; null while none exists, or if more than
            // one matches.
            val room = { server.withRooms { rooms -> rooms.values.singleOrNull { it.topic.orEmpty().startsWith("tubody.secret_chat") && synchronized(it) { peer in it.members } } } }
            // The chat is open once the room exists, Lunch's texts are gone and the composer
            // accepts text.
            waitUntil(activity) { room() != null && activity.shownTexts().none { it.text == "Lunch" } && activity.shownTexts().any { it.setText != null } }
            // The peer is joined to the new room on the server before the message is sent.
            server.setMembership(room()!!, peer, peer, Membership.JOINED)
            activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString(text))
            clickWhenShown(activity, activity.getString(R.string.action_send))
            // Delivered means some m.room.message event in the room whose content contains the
            // text.
            val delivered = { room()!!.let { synchronized(it) { it.events.any { event -> event.type == "m.room.message" && text in event.content } } } }
            // Waits for the message to be shown and for either delivery or the failure label.
            waitUntil(activity) { activity.shownTexts().any { it.text == text } && (delivered() || activity.shownTexts().any { it.text == failed }) }
            // Read again after the wait, so the result is the server's state at that moment.
            return delivered()
        }
        assertTrue(sentTo(trusted, "Hi Bob") && activity.shownTexts().none { it.text == failed })
        // The peer without an identity gets nothing, and the failure label shows instead.
        assertTrue(!sentTo(unknown, "Hi Carol") && activity.shownTexts().any { it.text == failed })
        controller.destroy()
    }

    @Test
    fun `the people tab shows the user's own row once`() {
        lateinit var me: String
        val (controller, _) = launchOnHome { client -> me = client.sessionId.value }
        val activity = controller.get()
        activity.shownTexts().clicks().getValue("People")!!.invoke()
        // The tab has loaded once "Close friends" is clickable.
        waitUntil(activity) { "Close friends" in activity.shownTexts().clicks() }
        // The row's name and id (no display name is set).
        assertEquals(2, activity.shownTexts().count { it.text == me })
        controller.destroy()
    }

    @Test
    fun `the home's top row shows the user's name and the recovery entry over the chats, in the default window`() {
        // The display name is set before the launch, so the home's first render can show it.
        val (controller, _) = launchOnHome { client -> client.innerClient.setDisplayName("Olena") }
        val activity = controller.get()
        val recovery = activity.getString(R.string.action_set_up_recovery)

        // All three labels must be inside the window at once at its default size.
        waitUntil(activity) { activity.isOnScreen("Olena") && activity.isOnScreen(recovery) && activity.isOnScreen("Lunch") }
        assertTrue(activity.isOnScreen("Olena") && activity.isOnScreen(recovery) && activity.isOnScreen("Lunch"))
        controller.destroy()
    }

    @Test
    fun `the space filter shows only the rooms of the space picked, and all the chats once cleared`() {
        val (controller, _) = launchOnHome { client ->
            val space = client.innerClient.createRoom(CreateRoomParameters(name = "Trips", isSpace = true))
            val beach = client.innerClient.createRoom(CreateRoomParameters(name = "Beach"))
            // Only Beach is added to Trips; Lunch stays outside the space, and getOrThrow fails
            // the setup if the add fails.
            RustSpaceService(client).spaceRoomList(RoomId(space)).addChild(RoomId(beach)).getOrThrow()
        }
        val activity = controller.get()
        val selectSpace = activity.getString(R.string.accessibility_select_space)

        clickWhenShown(activity, selectSpace)
        // Picking Trips applies the filter.
        clickWhenShown(activity, "Trips")
        // The title names the space; its room alone is listed.
        waitUntil(activity) { activity.shownTexts().let { shown -> shown.any { it.text == "Trips" } && "Beach" in shown.clicks() && "Lunch" !in shown.clicks() } }
        // Lunch must be absent from the texts altogether, not only from the clickable labels.
        assertTrue(activity.shownTexts().none { it.text == "Lunch" })
        // The same control pressed again clears the filter.
        clickWhenShown(activity, selectSpace)
        // Cleared once Lunch is back and the title no longer names Trips.
        waitUntil(activity) { activity.shownTexts().let { shown -> "Lunch" in shown.clicks() && shown.none { it.text == "Trips" } } }
        assertTrue("Beach" in activity.shownTexts().clicks())
        controller.destroy()
    }

    @Test
    fun `a room's menu, opened by a long press, is hidden and closed by its cancel`() {
        val (controller, _) = launchOnHome()
        val activity = controller.get()
        val leave = activity.getString(R.string.action_leave_room)

        // The long press is invoked straight from the semantics: the first unmerged node with a
        // long-click action whose text is "Lunch".
        val root = activity.window.decorView.allViews.filterIsInstance<RootForTest>().first()
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { it.config.getOrNull(SemanticsActions.OnLongClick) != null && it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == "Lunch" } == true }
            .config[SemanticsActions.OnLongClick].action!!.invoke()
        // The menu is open once Leave is clickable; Cancel must make it go.
        waitUntil(activity) { leave in activity.shownTexts().clicks() }
        clickWhenShown(activity, activity.getString(R.string.action_cancel))

        waitUntil(activity) { leave !in activity.shownTexts().clicks() }
        assertTrue(leave !in activity.shownTexts().clicks())
        controller.destroy()
    }

    @Test
    fun `the create menu's entry opens the start of a chat`() {
        val (controller, rootFlow) = launchOnHome()
        val activity = controller.get()

        // What the create menu's "Create room" item calls.
        rootFlow.descendants().filterIsInstance<HomeFlowNode>().single().callback.navigateToCreateRoom()

        // The screen is up once a StartChatNode exists and its Join action is clickable.
        waitUntil(activity) { rootFlow.descendants().any { it is StartChatNode } && activity.getString(R.string.action_join) in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is StartChatNode })
        controller.destroy()
    }

    @Test
    fun `the settings tab's link new device leads to the computer's QR scan, whose back stops the attempt`() {
        // Granted before the launch, so the scan step finds the camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (controller, rootFlow) = launchOnHome()
        val activity = controller.get()

        activity.shownTexts().clicks().getValue("Settings")!!.invoke()
        clickWhenShown(activity, "Link a new device")
        clickWhenShown(activity, activity.getString(R.string.screen_link_new_device_desktop))
        clickWhenShown(activity, activity.getString(R.string.action_continue))

        val link = rootFlow.descendants().filterIsInstance<LinkNewDeviceFlowNode>().single()
        val scan = activity.getString(R.string.screen_link_new_device_scan_qr_code)
        waitUntil(activity) { activity.shownTexts().any { it.text == scan } }
        // While the scan is shown, the desktop handler waits for a link.
        assertTrue(link.linkNewDesktopHandler.state.value is LinkNewDeviceState.Waiting)
        clickWhenShown(activity, activity.getString(R.string.action_back))
        waitUntil(activity) { link.backstack.activeElement == LinkNewDeviceFlowNode.NavTarget.DesktopNotice }
        // Back returns to the desktop notice and sets the handler to Idle, so the attempt has
        // stopped.
        assertEquals(LinkNewDeviceState.Idle, link.linkNewDesktopHandler.state.value)
        controller.destroy()
    }

    @Test
    fun `with another account stored, the home's add account shows the sign-in over the session`() {
        // A second session saved in the app's own store before launchOnHome signs in "start".
        signedInClient("other", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val (controller, rootFlow) = launchOnHome()
        val activity = controller.get()

        clickWhenShown(activity, activity.getString(R.string.action_add_account))

        // Adding an account switches the root flow to the signed-out flow.
        waitUntil(activity) { rootFlow.currentNavTarget == RootFlowNode.NavTarget.NotLoggedInFlow }
        assertEquals(RootFlowNode.NavTarget.NotLoggedInFlow, rootFlow.currentNavTarget)
        controller.destroy()
    }

    @Test
    fun `a friend request's notification, tapped, opens the request on the people tab, where it is accepted`() {
        LocalServer.start()
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val bobStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        // Bob signs in with his own in-memory store, apart from the app's.
        val bob = signedInClient("bob", bobStore)
        bob.innerClient.setDisplayName("Bohdan Marchenko")
        val bobFriends = DefaultTuBodyFriendsRepository(bob, bobStore, dispatchers)
        lateinit var me: String
        // The app may post notifications from the start, so the first-run step asks nothing and is
        // not dismissed.
        val (controller, _) = launchOnHome(notificationsAllowed = true) { client ->
            me = client.sessionId.value
            // The request is sent and awaited before the activity is built.
            runBlocking { bobFriends.sendFriendRequest(me).getOrThrow() }
        }
        val activity = controller.get()

        // The app posts the request's notification; its tap starts the app's activity again.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        waitUntil(activity) { notifications.allNotifications.any { it.contentIntent != null } }
        // The one notification that has a tap action; savedIntent is the intent its PendingIntent
        // carries.
        val tap = shadowOf(notifications.allNotifications.single { it.contentIntent != null }.contentIntent).savedIntent
        // Handed to the running activity as a tap would deliver it.
        controller.newIntent(tap)

        // The people tab's date letters: the request, under the sender's chat name, answered in place.
        val back = activity.getString(R.string.action_back)
        waitUntil(activity) { back in activity.shownTexts().clicks() && bob.sessionId.value in activity.shownTexts().clicks() }
        assertTrue("Bohdan Marchenko" in activity.shownTexts().clicks())
        // The app consumed the pending request id once it opened the request.
        assertNull(TuBodyFriendsNotificationHelper.pendingOpenRequestId.value)
        clickWhenShown(activity, activity.getString(R.string.action_accept))
        // Polled from Bob's side with a forced refresh; a failed refresh reads as no friends and
        // the wait goes on.
        waitUntil(activity) { runBlocking { bobFriends.refresh(force = true) }.getOrNull()?.friends.orEmpty().any { it.userId == me } }
        assertTrue(runBlocking { bobFriends.refresh(force = true) }.getOrThrow().friends.any { it.userId == me })
        controller.destroy()
    }
}
