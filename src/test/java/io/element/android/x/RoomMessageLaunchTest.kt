/*
 * Opens a room as a signed-in reader whose room already holds a message from another user, then
 * drives the room screen the way a user would. openRoomWithMessage creates the room on the
 * in-memory homeserver, appends the message, lets setUp add more, and launches the activity into
 * the room. It records the room and session ids that later checks use. nodes walks every window,
 * dialogs and popups included, down to each unmerged semantics node; texts, node and click locate
 * by text on that list, and tests invoke the nodes' semantics actions directly. Results are
 * checked both on screen and in the server's room events or the app's stores.
 */
package io.element.android.x

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import io.element.android.tests.idleMainLooperBounded
import java.io.ByteArrayInputStream
import kotlinx.coroutines.flow.first
import android.graphics.Bitmap
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import io.element.android.libraries.preferences.impl.store.messageTextSizeKey
import java.io.File
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.AnnotatedString
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import kotlinx.coroutines.runBlocking
import java.time.Duration
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation
import io.element.android.appnav.RootFlowNode
import io.element.android.libraries.matrix.api.experience.TuBodyPulseBus
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.shownTexts
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWindowManagerImpl
import ua.tubody.messenger.R

/** What the room screen does with a message another user sent: its selection, its links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomMessageLaunchTest {
    /**
     * The Robolectric application's graph, giving the stores the launched app itself uses.
     */
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph

    /**
     * The app launched on a stored session with the room "Lunch" (of [topic]), where another user sent [content] (and
     * what [setUp] adds to the room, given the message's id); the room opened.
     */
    private fun openRoomWithMessage(
        content: String,
        topic: String? = null,
        setUp: (InMemoryHomeserver, InMemoryHomeserver.ServerRoom, String) -> Unit = { _, _, _ -> },
    ): Pair<ActivityController<MainActivity>, RootFlowNode> {
        // Marks the active network as having internet before the launch.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // The reader's session is stored in the app graph's DatabaseSessionStore, where the
        // launched app finds it.
        val client = signedInClient("reader", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        // The room is created through the client's inner SDK client; the returned id is used for
        // the server's room.
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Lunch", topic = topic))
        // The in-memory homeserver is reached by its name, so the test can append events directly
        // as another user.
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // A null state key makes this a plain message event; its id goes to setUp for reactions,
        // pins and the like.
        val eventId = server.appendEvent(server.room(roomId), OTHER, "m.room.message", null, content)
        // Kept for tests that later read the room's events or its stored appearance.
        lastRoomId = roomId
        lastSessionId = client.sessionId.value
        // setUp runs before the activity is built, so its events are already there when the room
        // first loads.
        setUp(server, server.room(roomId), eventId)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Dismisses the first-run prompt, then opens the room from the chats list by its name.
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        clickWhenShown(activity, "Lunch")
        // single() throws if the main node has other than one child.
        return controller to activity.mainNode.childNodes().single() as RootFlowNode
    }

    /**
     * Set by openRoomWithMessage; empty until it runs.
     */
    private var lastRoomId = ""
    private var lastSessionId = ""

    /**
     * The window manager's views include dialogs and popups; distinct keeps the decor view from
     * appearing twice.
     */
    private fun windows(activity: MainActivity): List<View> =
        (Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views + activity.window.decorView).distinct()

    /** The semantics nodes of [activity]'s window and its dialogs'. */
    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        // Walks views one level at a time; a level without children ends the sequence. Compose
        // roots are kept, each once.
        val roots = generateSequence(windows(activity)) { views ->
            views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList<View>() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<RootForTest>().distinct()
        // Pre-order: a node precedes all its descendants.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // The unmerged tree keeps a text separate from the clickable parent that merges it, so
        // actions can be found on either.
        return roots.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.toList()
    }

    /**
     * All text a node carries: Text entries, then content descriptions, then editable text. A node
     * with text "Hi", description "Play" and editable "x" gives ["Hi", "Play", "x"].
     */
    private fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /**
     * The first node in pre-order whose texts hold text exactly as one entry, or null.
     */
    private fun node(activity: MainActivity, text: String): SemanticsNode? = nodes(activity).firstOrNull { text in texts(it) }

    /** Waits until [text] shows, then clicks the innermost clickable node that holds it. */
    private fun click(activity: MainActivity, text: String) {
        // True for the node holding text and every ancestor of it.
        fun holds(node: SemanticsNode): Boolean = text in texts(node) || node.children.any(::holds)
        // shownTexts is called before each check; its result is unused.
        waitUntil(activity) { activity.shownTexts(); node(activity, text) != null }
        // Among clickable nodes holding the text, pre-order puts ancestors before descendants, so
        // last picks the innermost one, and the one in the later window when several match. No
        // match throws.
        nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && holds(it) }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @After
    fun tearDown() {
        // Runs the main looper's pending work, within a bound, after each test's destroy.
        idleMainLooperBounded()
    }

    @Test
    fun `a pulse sent to the user shows over the open room`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hi"}""")
        val activity = controller.get()
        // The pulse line formatted with the sender's name "Other" and the pulse "wave".
        val shown = activity.getString(R.string.screen_room_timeline_pulse, "Other", "wave")
        waitUntil(activity) {
            // The pulse is sent again on every poll, so one emitted before the open room listens
            // to the bus is followed by another.
            TuBodyPulseBus._events.tryEmit(TuBodyPulseBus.IncomingPulseEvent("pulse-1", "wave", OTHER, "Other", lastSessionId))
            node(activity, shown) != null
        }
        // On failure, the message lists every text found.
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, shown) != null)
        controller.destroy()
    }

    @Test
    fun `a long press on a message selects it, the selection bar showing the count and the actions until it is closed`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Buy now"}""")
        val activity = controller.get()
        // The message node that holds the body and takes a long click, as a lambda so each call
        // looks again.
        val message = { nodes(activity).firstOrNull { "Buy now" in texts(it) && it.config.getOrNull(SemanticsActions.OnLongClick) != null } }
        waitUntil(activity) { activity.shownTexts(); message() != null }
        // Invokes the long-click action directly, which selects the message.
        message()!!.config[SemanticsActions.OnLongClick].action!!.invoke()

        // The count of selected messages, and the overflow button of the actions (the report among them).
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.action_open_context_menu)) != null }
        // "1" is the selection bar's count of selected messages.
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "1") != null && node(activity, activity.getString(R.string.action_open_context_menu)) != null)

        // Closing the bar must bring back the room's title and remove the actions' overflow
        // button.
        click(activity, activity.getString(R.string.action_close))
        waitUntil(activity) { activity.shownTexts(); node(activity, "Lunch") != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "Lunch") != null && node(activity, activity.getString(R.string.action_open_context_menu)) == null)
        controller.destroy()
    }

    @Test
    fun `the open room stays open when the activity is recreated, as on a rotation`() {
        // The message must be shown before recreate, so a missing message after it is blamed on
        // the recreation.
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Buy now"}""")
        waitUntil(controller.get()) { controller.get().shownTexts().any { it.text == "Buy now" } }
        // recreate replaces the activity instance inside the same controller, so the activity is
        // fetched again below.
        controller.recreate()
        val activity = controller.get()
        waitUntil(activity) { activity.shownTexts().any { it.text == "Buy now" } }
        // On failure, the main node's descendants show where navigation ended.
        assertTrue(activity.mainNode.descendants().toString(), activity.shownTexts().any { it.text == "Buy now" })
        controller.destroy()
    }

    @Test
    fun `a message forwarded from the selection bar is sent to the room picked, and Done returns to the room's timeline`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"At eight"}""")
        val activity = controller.get()
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // A second room "Dinner" for the reader, made on the server after launch, so it appears
        // among the forward targets.
        val dinner = server.createRoom(lastSessionId, "Dinner", null, false, false, false, emptyList())
        val message = { nodes(activity).firstOrNull { "At eight" in texts(it) && it.config.getOrNull(SemanticsActions.OnLongClick) != null } }
        waitUntil(activity) { activity.shownTexts(); message() != null }
        // Selects the message, then forwards it to "Dinner" and confirms with Done.
        message()!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        click(activity, activity.getString(R.string.action_forward))
        click(activity, "Dinner")
        click(activity, activity.getString(R.string.action_done))
        // Forwarded means a message event in "Dinner" whose content holds the text.
        val forwarded = { server.room(dinner).events.any { it.type == "m.room.message" && "At eight" in it.content } }
        val composer = activity.getString(R.string.a11y_add_attachment)
        // "Dinner" gone means the picker closed; the attachment button means the room's composer
        // is back.
        waitUntil(activity) { activity.shownTexts(); forwarded() && node(activity, "Dinner") == null && node(activity, composer) != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), forwarded() && node(activity, "Dinner") == null && node(activity, composer) != null)
        controller.destroy()
    }

    @Test
    fun `a link whose text shows another address opens only once the user confirms it`() {
        // In a raw string the backslashes stay, so the HTML carries escaped quotes ready for the
        // JSON string below.
        val html = """<a href=\"https://evil.example/login\">https://bank.example</a>"""
        val (controller, _) = openRoomWithMessage(
            """{"msgtype":"m.text","body":"https://bank.example","format":"org.matrix.custom.html","formatted_body":"$html"}""",
        )
        val activity = controller.get()
        // Every link annotation across every text node's annotated strings.
        val links = { nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.flatMap { it.getLinkAnnotations(0, it.length) } }
        waitUntil(activity) { activity.shownTexts(); links().isNotEmpty() }
        // Exactly one link is expected, and it is a clickable annotation handled by the app, not a
        // plain URL.
        val link = links().single().item as LinkAnnotation.Clickable
        // The click goes through the annotation's own listener, as a tap on the link would.
        link.linkInteractionListener!!.onClick(link)
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.action_continue)) != null }
        // Before confirming, no activity has been started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        click(activity, activity.getString(R.string.action_continue))
        waitUntil(activity) { shadowOf(activity).peekNextStartedActivity() != null }
        // What opens is the href's address, not the address shown as text.
        assertEquals("https://evil.example/login", shadowOf(activity).nextStartedActivity.dataString)
        controller.destroy()
    }

    @Test
    fun `a message's reactions show their count, a tap adds the user's, a double tap the quick reaction, and a removal on the server lowers the count`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Pizza?"}""") { server, room, eventId ->
            server.appendEvent(room, OTHER, "m.reaction", null, """{"key":"👍"}""", eventId, "m.annotation")
        }
        val activity = controller.get()
        // One reaction from the other user: the thumbs-up with count 1.
        waitUntil(activity) { activity.shownTexts(); node(activity, "👍") != null && node(activity, "1") != null }

        // Tapping the reaction adds the reader's own, raising the count to 2.
        click(activity, "👍")
        waitUntil(activity) { activity.shownTexts(); node(activity, "2") != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "2") != null)

        // A double tap on the message sends the quick reaction (a heart by default).
        doubleTap(activity, node(activity, "Pizza?")!!)
        waitUntil(activity) { activity.shownTexts(); node(activity, "\u2764\uFE0F") != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "\u2764\uFE0F") != null)

        // The other user's reaction is removed on the server: the count follows.
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // The room object is locked while its event is changed in place, since server work may
        // read it at the same time.
        synchronized(server.room(lastRoomId)) {
            server.room(lastRoomId).events.first { it.relType == "m.annotation" && it.sender == OTHER }.redacted = true
        }
        // changed() is called after the edit, so the room picks up the redaction.
        server.changed()
        waitUntil(activity) { activity.shownTexts(); node(activity, "2") == null }
        // The count 2 disappears while the thumbs-up itself stays, carried by the reader's own
        // reaction.
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "2") == null && node(activity, "👍") != null)
        controller.destroy()
    }

    @Test
    fun `a spoiler stays hidden until tapped, rainbow text is coloured, an effect plays without its envelope and a secret chat counts down`() {
        val (controller, _) = openRoomWithMessage(
            """{"msgtype":"m.text","body":"[Spoiler](secret plan)","format":"org.matrix.custom.html","formatted_body":"<span data-mx-spoiler>secret plan</span>"}""",
            topic = "tubody.secret_chat.v1",
        ) { server, room, _ ->
            server.appendEvent(room, OTHER, "m.room.message", null,
                """{"msgtype":"m.text","body":"hi","format":"org.matrix.custom.html","formatted_body":"<font color=\"#ff0000\">h</font><font color=\"#00ff00\">i</font>"}""")
            // A message prefixed with the snow effect marker.
            server.appendEvent(room, OTHER, "m.room.message", null, """{"msgtype":"m.text","body":"[tubody:fx=snow] Let it snow"}""")
        }
        val activity = controller.get()
        // The effect plays over its message for three seconds.
        var sawEffect = false
        // sawEffect latches once the effect shows, since the effect lasts only a few seconds and
        // may be gone by the time the message is found.
        waitUntil(activity) { activity.shownTexts(); sawEffect = sawEffect || node(activity, "snow") != null; sawEffect && node(activity, "Let it snow") != null }
        val all = { nodes(activity).flatMap(::texts) }
        // The spoiler's text is hidden and the effect marker is not shown in the message.
        assertTrue(all().toString(), sawEffect && all().none { "secret plan" in it } && all().none { "[tubody:fx=snow]" in it })
        val rainbow = nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.single { it.text == "hi" }
        // The text "hi" carries exactly two distinct specified colours, one per letter.
        assertEquals(2, rainbow.spanStyles.mapNotNull { it.item.color.takeIf { color -> color.isSpecified } }.distinct().size)
        // Each message of the secret chat shows the time it has left.
        assertTrue(all().toString(), node(activity, activity.getString(R.string.a11y_secret_chat_remaining_time)) != null)

        // The spoiler is a clickable link annotation whose tag starts with "spoiler"; single()
        // requires exactly one.
        val spoiler = nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .flatMap { it.getLinkAnnotations(0, it.length) }.single { (it.item as LinkAnnotation.Clickable).tag.startsWith("spoiler") }
        (spoiler.item as LinkAnnotation.Clickable).let { it.linkInteractionListener!!.onClick(it) }
        // After the tap, the hidden text is shown.
        waitUntil(activity) { activity.shownTexts(); all().any { "secret plan" in it } }
        assertTrue(all().toString(), all().any { "secret plan" in it })
        controller.destroy()
    }

    @Test
    fun `the composer sends markdown as HTML, keeps what was left unsent as the room's draft and reports a failed command`() {
        // root is kept to check at the end that the root flow still has children.
        val (controller, root) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""")
        val activity = controller.get()
        // Markdown typed in the composer.
        type(activity, "**bold** move")
        click(activity, activity.getString(R.string.action_send))
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // The last message event not sent by the other user, that is the reader's, as raw content.
        val sent = { server.room(lastRoomId).events.lastOrNull { it.type == "m.room.message" && it.sender != OTHER }?.content.orEmpty() }
        waitUntil(activity) { "formatted_body" in sent() }
        // Bold markdown arrives as a strong element in the formatted body.
        assertTrue(sent(), "<strong>bold</strong> move" in sent())

        // The emoji picker of a user with no recent emojis opens on emojis to pick (no empty tab of recent ones).
        clickWhenShown(activity, activity.getString(R.string.a11y_open_emoji_picker))
        // The emoji is picked by its label on the picker's first page.
        clickWhenShown(activity, "raised fist")
        // The composer then holds only that emoji.
        val typed = { nodes(activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "\u270A" } }
        waitUntil(activity) { activity.shownTexts(); typed() }
        assertTrue(nodes(activity).flatMap(::texts).toString(), typed())
        // Back closes the picker, leaving the room open.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil(activity) { activity.shownTexts(); node(activity, "raised fist") == null }

        // An unknown slash command is sent to the composer.
        type(activity, "/nosuchcommand")
        click(activity, activity.getString(R.string.action_send))
        // Its failure is reported with the common error text.
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.common_error)) != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, activity.getString(R.string.common_error)) != null)

        // Left unsent, the text is back when the room opens again.
        type(activity, "see you at noon")
        activity.onBackPressedDispatcher.onBackPressed()
        // Back on the chats list, with the room listed and the typed text no longer shown.
        waitUntil(activity) { activity.shownTexts(); node(activity, "see you at noon") == null && node(activity, "Lunch") != null }
        clickWhenShown(activity, "Lunch")
        // Reopening the room brings the text back into the composer.
        waitUntil(activity) { activity.shownTexts(); node(activity, "see you at noon") != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "see you at noon") != null)
        assertTrue(root.childNodes().isNotEmpty())
        controller.destroy()
    }

    @Test
    fun `a pinned message offers Unpin, Pin once unpinned and Unpin again once pinned, and the room's wallpaper is drawn behind the timeline`() {
        // Captured once so setUp's lambda uses this test's graph.
        val appGraph = appGraph
        val store = appGraph.defaultRoomAppearanceStoreProvider.invoke() as DefaultRoomAppearanceStore
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Read the rules"}""") { server, room, eventId ->
            server.appendEvent(room, OTHER, "m.room.pinned_events", "", """{"pinned":["$eventId"]}""")
            // The wallpaper is stored for this session and room before launch, with darkness 0.2.
            runBlocking { store.setWallpaper(RoomAppearanceKey(lastSessionId, room.roomId), RoomWallpaper(RoomWallpaper.Type.CustomStatic, darkness = 0.2f)) }
        }
        val activity = controller.get()
        // The wallpaper node's accessibility label shows that a wallpaper is drawn.
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.screen_room_wallpaper_a11y)) != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, activity.getString(R.string.screen_room_wallpaper_a11y)) != null)

        // Clicking the message opens its action list.
        click(activity, "Read the rules")
        waitUntil(activity) { activity.shownTexts(); node(activity, "Unpin") != null }
        // The pinned message offers Unpin and not Pin.
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "Unpin") != null && node(activity, "Pin") == null)

        // The list offers what the room knew when it opened: once it has closed, the user opens it again until it offers
        // [action], closing it each time it offers [stale] by a back press in its own window (the activity's would leave the room).
        fun closed(stale: String) = waitUntil(activity) { activity.shownTexts(); node(activity, stale) == null }
        // closed(stale) is waited on first so the action list from the click just made has gone.
        fun reopenUntil(action: String, stale: String) {
            closed(stale)
            // The outer wait repeats until the inner block returns true.
            waitUntil(activity) {
                click(activity, "Read the rules")
                // Waits until the list shows either the wanted action or the stale one.
                waitUntil(activity) { activity.shownTexts(); node(activity, action) != null || node(activity, stale) != null }
                // Found the wanted action: the outer wait ends with the list open.
                if (node(activity, action) != null) return@waitUntil true
                (ShadowDialog.getLatestDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed()
                // After closing the stale list the block returns false, so the outer wait opens
                // the list again.
                closed(stale)
                false
            }
        }
        // Unpins, then waits for a list that offers Pin, which is clicked.
        click(activity, "Unpin")
        reopenUntil("Pin", "Unpin")
        click(activity, "Pin")
        // Pins again and waits for a list that offers Unpin.
        reopenUntil("Unpin", "Pin")
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "Unpin") != null && node(activity, "Pin") == null)
        controller.destroy()
    }

    @Test
    fun `a photo picked as the room's wallpaper in its appearance is stored and drawn behind the timeline`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""")
        val activity = controller.get()
        // Clicking the room's title opens its details, where the appearance entry is.
        click(activity, "Lunch")
        click(activity, activity.getString(R.string.screen_room_appearance_title))
        // Picks the photo through the appearance screen's type menu.
        pickRoomPhoto(activity)
        // The photo is stored: its screen offers to choose another.
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.screen_room_appearance_choose_photo)) != null }
        // Two backs leave the appearance screen and the details, back to the timeline.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.screen_room_wallpaper_a11y)) != null }
        val store = appGraph.defaultRoomAppearanceStoreProvider.invoke() as DefaultRoomAppearanceStore
        // The first value of the flow is the wallpaper currently stored for this room.
        val stored = runBlocking { store.wallpaperFlow(RoomAppearanceKey(lastSessionId, lastRoomId)).first() }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, activity.getString(R.string.screen_room_wallpaper_a11y)) != null)
        // The stored type must be Photo.
        assertEquals(RoomWallpaper.Type.Photo, stored?.type)
        controller.destroy()
    }

    @Test
    fun `a voice message plays from its button, shows how far it played, and pauses`() {
        // The platform's player under Robolectric plays any file for ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        // A 64-byte file with bytes 0 to 63 uploaded to the server; its address is the message's
        // url.
        val server = InMemoryHomeserver.forServer("homeserver.example")
        val url = server.uploadMedia("audio/ogg", ByteArray(64) { it.toByte() })
        val (controller, _) = openRoomWithMessage(
            """{"msgtype":"m.audio","body":"voice.ogg","url":"$url","info":{"mimetype":"audio/ogg","duration":10000},"org.matrix.msc3245.voice":{}}""",
        )
        val activity = controller.get()
        // The progress of the first node with a range, or 0 when none shows.
        val progress = { nodes(activity).firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) }?.current ?: 0f }
        click(activity, activity.getString(R.string.a11y_play))
        // Waits until Pause shows and progress has reached 0.1.
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.a11y_pause)) != null && progress() >= 0.1f }
        // The range check also requires progress below 0.99, so playback has not run to its end.
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, activity.getString(R.string.a11y_pause)) != null && progress() in 0.1f..0.99f)

        // Pausing must bring back the Play button.
        click(activity, activity.getString(R.string.a11y_pause))
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.a11y_play)) != null }
        // Progress read just after pausing.
        val paused = progress()
        var seconds = 0
        // The condition holds only on its third check, so the looper keeps running between checks.
        waitUntil(activity) { activity.shownTexts(); ++seconds > 2 }
        // Progress must not have moved while paused.
        assertEquals(paused, progress())
        controller.destroy()
    }

    @Test
    fun `an anonymous poll made from the composer's menu is answered, the answer changed, and its votes show once its creator ends it`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""")
        val activity = controller.get()
        // Attachment menu, then the poll entry, opens the poll form.
        click(activity, activity.getString(R.string.a11y_add_attachment))
        click(activity, activity.getString(R.string.screen_room_attachment_source_poll))
        val question = activity.getString(R.string.screen_create_poll_question_desc)
        waitUntil(activity) { activity.shownTexts(); node(activity, question) != null }
        // The form's fields, the question's first, then the answers'.
        fun holds(node: SemanticsNode): Boolean = question in texts(node) || node.children.any(::holds)
        // Editable nodes from the question's field onward; dropWhile removes those before it, such
        // as the composer.
        val fields = { nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }.dropWhile { !holds(it) } }
        // Index 0 is the question, 1 and 2 the answers; each value is waited for before the next
        // field is filled.
        listOf("Lunch?", "Pizza", "Soup").forEachIndexed { index, text ->
            fields()[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            waitUntil(activity) { activity.shownTexts(); node(activity, text) != null }
        }
        // The first toggle on the form is switched by its click action.
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        click(activity, activity.getString(R.string.action_create))
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // Started means a poll start event in the room whose content holds an answer.
        val started = { server.room(lastRoomId).events.any { it.type == "org.matrix.msc3381.poll.start" && "Pizza" in it.content } }
        // The form closed (its question label gone) and the poll shown by its question.
        waitUntil(activity) { activity.shownTexts(); started() && node(activity, question) == null && node(activity, "Lunch?") != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), started() && node(activity, "Lunch?") != null)

        // The votes stay undisclosed while the poll runs: the user's answer shows, then its change.
        click(activity, "○ Pizza")
        waitUntil(activity) { activity.shownTexts(); node(activity, "● Pizza") != null }
        click(activity, "○ Soup")
        // Changing the vote fills Soup and empties Pizza again.
        waitUntil(activity) { activity.shownTexts(); node(activity, "● Soup") != null && node(activity, "○ Pizza") != null }
        // End closes the poll as its creator.
        click(activity, "End")
        // Once ended, counts are shown: Soup with the reader's single vote.
        waitUntil(activity) { activity.shownTexts(); node(activity, "● Soup (1)") != null }
        // The votes and the end show in the poll, not as rows of their own.
        val rows = nodes(activity).flatMap(::texts)
        // Pizza shows zero, the End button is gone, and no raw poll event type is shown as a row.
        assertTrue(rows.toString(), node(activity, "○ Pizza (0)") != null && node(activity, "End") == null && rows.none { it.startsWith("org.matrix.msc3381") })
        controller.destroy()
    }

    @Test
    fun `a name typed after @ suggests the room's member, whose pick puts a mention in the message sent`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""") { server, room, _ ->
            server.setMembership(room, OTHER, OTHER, Membership.JOINED)
        }
        val activity = controller.get()
        // The text after @ is a prefix of the member's id.
        type(activity, "lunch with @oth")
        // The suggestion is picked by the member's id.
        click(activity, OTHER)
        click(activity, activity.getString(R.string.action_send))
        val server = InMemoryHomeserver.forServer("homeserver.example")
        val sent = { server.room(lastRoomId).events.lastOrNull { it.type == "m.room.message" && it.sender != OTHER }?.content.orEmpty() }
        waitUntil(activity) { "formatted_body" in sent() }
        // In this Kotlin string the backslashes leave a backslash before each quote, so the check
        // matches the JSON-escaped quotes of the event's raw content.
        assertTrue(sent(), "lunch with <a href=\\\"https://matrix.to/#/$OTHER\\\">" in sent())
        controller.destroy()
    }

    @Test
    fun `a message sent and one that arrives show at once when the list was at its newest message`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Line 0"}""") { server, room, _ ->
            repeat(30) { server.appendEvent(room, OTHER, "m.room.message", null, """{"msgtype":"m.text","body":"Line ${it + 1}"}""") }
        }
        val activity = controller.get()
        // Shown requires the text on a node with height above zero, laid out in the window, not
        // only present in the tree.
        val shown = { text: String -> nodes(activity).any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && node.boundsInWindow.height > 0 } }
        // The list starts at its newest message.
        waitUntil(activity) { activity.shownTexts(); shown("Line 30") }
        type(activity, "On my way")
        click(activity, activity.getString(R.string.action_send))
        // The reader's sent message must show without scrolling.
        waitUntil(activity) { activity.shownTexts(); shown("On my way") }
        val server = InMemoryHomeserver.forServer("homeserver.example")
        // A message from the other user arriving after that.
        server.appendEvent(server.room(lastRoomId), OTHER, "m.room.message", null, """{"msgtype":"m.text","body":"See you"}""")
        waitUntil(activity) { activity.shownTexts(); shown("See you") }
        assertTrue(nodes(activity).flatMap(::texts).toString(), shown("On my way") && shown("See you"))
        controller.destroy()
    }

    @Test
    fun `a JPEG photo picked from the gallery is drawn on the attachments preview, sent, drawn in the timeline and in the media viewer on a tap`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""")
        val activity = controller.get()
        // A content Uri served by the shadow content resolver.
        val photo = Uri.parse("content://photos.example/photo.jpg")
        // A supplier, so each open of the Uri gets a fresh stream of the JPEG.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(photo) { redPicture(Bitmap.CompressFormat.JPEG).inputStream() }
        click(activity, activity.getString(R.string.a11y_add_attachment))
        click(activity, activity.getString(R.string.screen_room_attachment_source_gallery))
        waitUntil(activity) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Answers the gallery request with the photo's Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))

        // The picture's red is drawn at the centre of its image: on the attachments preview before Send, in the timeline once
        // loaded, then in the viewer.
        val drawnRed = { image: SemanticsNode -> redDrawn(activity, image) }
        // Image nodes carrying the file name, with a width above zero.
        val images = { nodes(activity).filter { "photo.jpg" in texts(it) && it.size.width > 0 } }
        // The Remove action shows only on the attachments preview.
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.action_remove)) != null && images().any(drawnRed) }
        assertTrue(nodes(activity).flatMap(::texts).toString(), images().any(drawnRed))
        click(activity, activity.getString(R.string.action_send))
        // Remove gone means the preview closed and the photo was sent; the timeline's image is
        // then checked.
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.action_remove)) == null && images().any(drawnRed) }
        // The timeline thumbnail's bounds, used to tell the viewer's image apart.
        val thumbnail = images().single().boundsInWindow
        assertTrue(drawnRed(images().single()))
        // Tapping the image opens the media viewer.
        click(activity, "photo.jpg")
        // Images whose bounds differ from the thumbnail's, that is the viewer's.
        val viewed = { images().filter { it.boundsInWindow != thumbnail } }
        // The viewer's page indicator for one item.
        waitUntil(activity) { activity.shownTexts(); node(activity, "1 / 1") != null && viewed().any(drawnRed) }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "1 / 1") != null && viewed().any(drawnRed))
        controller.destroy()
    }

    @Test
    fun `the chats' wallpaper picked in the appearance settings is previewed there, and drawn behind the timeline and in the appearance preview of a room without its own or set back to Default`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""")
        val activity = controller.get()
        // Back leaves the room for the chats list.
        activity.onBackPressedDispatcher.onBackPressed()
        clickWhenShown(activity, "Settings")
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_appearance))
        // Choosing a photo for all chats in the appearance settings starts the picker.
        clickWhenShown(activity, activity.getString(R.string.screen_room_appearance_choose_photo))
        // Written before the picker is answered, so the file exists when the Uri is read.
        val picture = File(activity.cacheDir, "wallpaper.jpg").apply { writeBytes(redPicture(Bitmap.CompressFormat.JPEG)) }
        waitUntil(activity) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Answers the picker with the file's Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The page's preview draws it under its sample bubbles.
        val bubbles = listOf(R.string.screen_appearance_preview_incoming, R.string.screen_appearance_preview_outgoing).map(activity::getString)
        waitUntil(activity) { activity.shownTexts().map { it.text }.containsAll(bubbles) && redDrawn(activity) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().map { it.text }.containsAll(bubbles) && redDrawn(activity))
        // The picked address keeps its read grant, so the picture is still readable after a restart.
        val grants = activity.contentResolver.persistedUriPermissions
        // A persisted read grant on the picked Uri must be recorded.
        assertTrue(grants.map { it.uri }.toString(), grants.any { it.uri == Uri.fromFile(picture) && it.isReadPermission })
        activity.onBackPressedDispatcher.onBackPressed()
        // Back to the chats tab, then into the room.
        clickWhenShown(activity, "Chats")
        clickWhenShown(activity, "Lunch")
        // The picture's red is drawn at the centre of the room's wallpaper.
        val wallpaper = { node(activity, activity.getString(R.string.screen_room_wallpaper_a11y)) }
        // Waits until the wallpaper node's centre is drawn red.
        waitUntil(activity) { activity.shownTexts(); wallpaper()?.let { redDrawn(activity, it) } == true }
        assertTrue(nodes(activity).flatMap(::texts).toString(), wallpaper()?.let { redDrawn(activity, it) } == true)
        // The room's appearance previews it under its sample bubbles too, at the end of its page, where the user scrolls.
        click(activity, "Lunch")
        click(activity, activity.getString(R.string.screen_room_appearance_title))
        val sample = activity.getString(R.string.screen_settings_message_text_size_sample)
        // Scrolls each vertically scrollable node by what is left of its range: value 300 with
        // maximum 1200 scrolls by 900.
        fun toEnd() = nodes(activity).forEach { page ->
            page.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { page.config[SemanticsActions.ScrollBy].action!!.invoke(0f, it.maxValue() - it.value()) }
        }
        // Scrolls again on each check, since the page may grow as it loads.
        waitUntil(activity) { toEnd(); sample in activity.shownTexts().map { it.text } && redDrawn(activity) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), sample in activity.shownTexts().map { it.text } && redDrawn(activity))
        // The room set to a photo, then back to "Default", draws the chats' wallpaper again, in the preview and the timeline.
        val store = appGraph.defaultRoomAppearanceStoreProvider.invoke() as DefaultRoomAppearanceStore
        // The room's own stored wallpaper type.
        val stored = { runBlocking { store.wallpaperFlow(RoomAppearanceKey(lastSessionId, lastRoomId)).first() }?.type }
        // Gives the room its own photo first.
        pickRoomPhoto(activity)
        waitUntil(activity) { activity.shownTexts(); stored() == RoomWallpaper.Type.Photo }
        // Opens the type dropdown.
        click(activity, activity.getString(R.string.screen_room_appearance_type))
        // The dropdown's menu (a popup) shows first; the room's alert sounds offer a "Default" too.
        waitUntil(activity) { activity.shownTexts().any { it.text == activity.getString(R.string.screen_room_appearance_wallpaper_adaptive) } }
        // The first text with the system label is clicked; the adaptive label showing confirms the
        // menu is open.
        activity.shownTexts().first { it.text == activity.getString(R.string.screen_room_appearance_wallpaper_system) }.onClick!!.invoke()
        // The room's stored type must become SystemFixed.
        waitUntil(activity) { activity.shownTexts(); stored() == RoomWallpaper.Type.SystemFixed }
        // The preview at the page's end draws the chats' red picture again.
        waitUntil(activity) { toEnd(); redDrawn(activity) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), redDrawn(activity))
        // Two backs return to the timeline.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        waitUntil(activity) { activity.shownTexts(); wallpaper()?.let { redDrawn(activity, it) } == true }
        assertTrue(nodes(activity).flatMap(::texts).toString(), wallpaper()?.let { redDrawn(activity, it) } == true)
        controller.destroy()
    }

    @Test
    fun `the room's messages are drawn at the message text size of the appearance settings`() {
        // The message text size 24 is written straight into the preferences store before launch.
        runBlocking { appGraph.preferencesStore().store.updateData { it.toMutablePreferences().apply { set(messageTextSizeKey, 24) } } }
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Hello"}""")
        val activity = controller.get()
        val layouts = mutableListOf<TextLayoutResult>()
        waitUntil(activity) { activity.shownTexts(); node(activity, "Hello") != null }
        // The text layout action fills the list with the node's layout result.
        node(activity, "Hello")!!.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // The laid-out style's font size must be the stored 24, in sp.
        assertEquals(24.sp, layouts.single().layoutInput.style.fontSize)
        controller.destroy()
    }

    /** Picks a photo as the room's wallpaper in its open appearance screen, through the type's menu and the document picker. */
    private fun pickRoomPhoto(activity: MainActivity) {
        // Opens the type menu and picks its photo entry, which starts the document picker.
        click(activity, activity.getString(R.string.screen_room_appearance_type))
        click(activity, activity.getString(R.string.screen_room_appearance_wallpaper_photo))
        waitUntil(activity) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val photo = Uri.parse("content://photos.example/beach.png")
        // A single stream of sixteen zero bytes; callers check only what is stored and that the
        // wallpaper node shows.
        shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(ByteArray(16)))
        // Answers the picker with the photo's Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
    }

    /** Puts [text] in the room's composer. */
    private fun type(activity: MainActivity, text: String) {
        // The first editable node in pre-order is taken as the composer.
        val field = { nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        waitUntil(activity) { activity.shownTexts(); field() != null }
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Waits until the typed text shows.
        waitUntil(activity) { activity.shownTexts(); node(activity, text) != null }
    }

    /** Two taps on [node], one right after the other, as the user's finger gives them. */
    private fun doubleTap(activity: MainActivity, node: SemanticsNode) {
        // Both taps land on the centre of the node's window bounds.
        val center = node.boundsInWindow.center
        val view = activity.window.decorView
        repeat(2) {
            // Each tap's down and up share their down time, as one gesture.
            val down = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
            // Down, 40 ms, up, 60 ms: the second down comes about 100 ms after the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, center.x, center.y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        }
    }

    private companion object {
        /**
         * The other user's id on the same homeserver name the tests use with InMemoryHomeserver.
         */
        const val OTHER = "@other:homeserver.example"
    }
}
