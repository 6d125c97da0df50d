/*
 * Drives a joined room's screens end to end under Robolectric, using a real signed-in client and
 * the real app graph. Each test signs in its own user, creates a room named "Lobby" and builds the
 * room screen through the session graph (roomScreen). It renders the screen in a bare
 * ComponentActivity with the show helper, then acts on the shown texts through their onClick and
 * setText handlers. Results are checked in two ways: by reading the last nav target on a flow
 * node's back stack and resolving it to the expected node type, or by polling the shown texts with
 * waitFor. Work left on the main looper is drained after every test.
 */
package io.element.android.x.di

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.Manifest
import android.graphics.Bitmap
import android.provider.MediaStore
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.appnav.room.RoomNavigationTarget
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.appnav.room.joined.JoinedRoomLoadedFlowNode
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.messages.impl.appearance.RoomAppearanceNode
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.share.ShareLocationNode
import io.element.android.features.location.impl.show.DefaultShowLocationEntryPoint
import io.element.android.features.location.impl.show.ShowLocationNode
import io.element.android.features.poll.impl.create.CreatePollNode
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.tests.ShownText
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class RoomGraphImplTest {
    @After
    fun idleMainLooper() {
        idleMainLooperBounded()
    }

    @Test
    fun `the room graph of a joined room builds the room screen's timeline, which shows the room's messages`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The name passed to signedInClient differs in every test, so each test signs in a user of
        // its own.
        val client = signedInClient("roomgraph", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        // createRoom returns the room id as a string. checkNotNull fails if the client does not
        // yet list the room as joined.
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Lobby"))
        val room = checkNotNull(client.getJoinedRoom(RoomId(roomId)))
        room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"Hello room"}""", null)

        val sessionGraph = appGraph.createSessionGraph(client) as SessionGraphImpl
        // The same joined room is passed for both of the factory's parameters.
        val roomGraph = DefaultRoomGraphFactory(sessionGraph).create(room, room) as RoomGraphImpl

        val timelineController = roomGraph.providesTimelineControllerProvider.invoke() as TimelineController
        // The navigator ignores attachment previews, because this test only reads the presenter's
        // state.
        val presenter = (roomGraph.factoryProvider12.invoke() as TimelinePresenter.Factory).create(timelineController, object : MessagesNavigator {
            override fun onPreviewAttachments(attachments: List<Attachment>) = Unit
        })
        val states = MutableStateFlow<TimelineState?>(null)
        // In Immediate mode, molecule recomposes the presenter without a frame clock and emits
        // every state. The StateFlow keeps only the latest of them.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        // Earlier states may hold no event items. This waits up to 5 s for the first state that
        // does, and withTimeout throws if none arrives.
        val state = withTimeout(5_000) { states.filterNotNull().first { it.timelineItems.any { item -> item is TimelineItem.Event } } }
        // The safe cast drops every event whose content is not text based, so only text bodies are
        // compared.
        val bodies = state.timelineItems.filterIsInstance<TimelineItem.Event>().mapNotNull { (it.content as? TimelineItemTextBasedContent)?.body }
        assertEquals(listOf("Hello room"), bodies)
        // The collecting coroutine never finishes by itself, and runBlocking waits for its
        // children, so the job must be cancelled.
        job.cancel()
    }

    @Test
    fun `the room screen's call button opens the room's call (the web call while the session runs no native call)`() {
        val (client, _, screen) = roomScreen("roomcall")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // show returns the texts on screen. single fails unless exactly one text reads "Call", and
        // checkNotNull fails if that text has no click handler.
        checkNotNull(activity.show { screen.View(Modifier) }.single { it.text == "Call" }.onClick)()
        // Robolectric records started activities on the application's shadow. The value is null if
        // the click started nothing.
        val started = checkNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(ElementCallActivity::class.java.name, started.component?.className)
        val call = checkNotNull(ElementCallActivity.callData(started))
        assertEquals(client.sessionId, call.sessionId)
        // The room id carried by the call is looked up through the client, to confirm it names the
        // "Lobby" room.
        assertEquals("Lobby", runBlocking { client.getJoinedRoom(call.roomId) }?.info()?.name)
    }

    /** The room screen of a new room "Lobby", built through the session graph as the room flow builds it, with its flow. */
    private fun roomScreen(name: String): Triple<RustMatrixClient, MessagesFlowNode, Node> {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient(name, appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = runBlocking { checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Lobby"))))) }
        val sessionGraph = appGraph.createSessionGraph(client) as SessionGraphImpl
        // The node factory for the loaded room flow is taken from the session graph. It is given
        // the room and a root room target as its only plugin input.
        val loaded = (sessionGraph.nodeFactories()[JoinedRoomLoadedFlowNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(JoinedRoomLoadedFlowNode.Inputs(room, RoomNavigationTarget.Root()))) as JoinedRoomLoadedFlowNode
        // A child's ancestry is set to its parent. Other tests rely on this to read
        // messagesFlow.parent and to resolve targets one level down.
        val messagesFlow = loaded.resolve(JoinedRoomLoadedFlowNode.NavTarget.Messages, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(loaded))) as MessagesFlowNode
        // The third element is the room screen itself, resolved one level below the messages flow.
        return Triple(client, messagesFlow, messagesFlow.resolve(MessagesFlowNode.NavTarget.Messages, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(messagesFlow))))
    }

    @Test
    fun `the room details' appearance row opens the room's appearance screen`() {
        val (_, messagesFlow, _) = roomScreen("roomappearance")
        // This cast works because roomScreen built the messages flow with the loaded node as its
        // ancestor.
        val loaded = messagesFlow.parent as JoinedRoomLoadedFlowNode
        val details = loaded.resolve(JoinedRoomLoadedFlowNode.NavTarget.RoomDetails, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(loaded))) as RoomDetailsFlowNode
        val context = BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(details))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The details screen is rendered as a child of the details flow, so clicking the row
        // pushes onto that flow's back stack.
        checkNotNull(activity.show { details.resolve(RoomDetailsFlowNode.NavTarget.RoomDetails, context).View(Modifier) }.single { it.text == "Chat appearance" }.onClick)()
        // The newest back stack entry is the last element, and its navTarget shows where the click
        // led.
        val target = (details.backstack as BackStack<*>).elements.value.last().key.navTarget
        assertEquals(RoomDetailsFlowNode.NavTarget.Appearance, target)
        assertTrue(details.resolve(checkNotNull(target), context) is RoomAppearanceNode)
    }

    /**
     * Polls up to 100 times, sleeping 50 ms before each check, for about 5 s in total, and returns
     * the first non-null result. For example, three null checks and then a hit return after about
     * 200 ms. If every check gives null, checkNotNull throws IllegalStateException.
     */
    private fun <T> ComponentActivity.waitFor(check: (List<ShownText>) -> T?): T =
        checkNotNull((1..100).asSequence().map { Thread.sleep(50); check(shownTexts()) }.firstOrNull { it != null })

    @Test
    fun `a joined room opened in the session shows its screen, where a text sent from the composer appears`() {
        val (_, _, screen) = roomScreen("roomscreen")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The first text that takes input is the composer. Setting its text stands in for typing.
        checkNotNull(activity.show { screen.View(Modifier) }.first { it.setText != null }.setText)(AnnotatedString("Hi all"))
        // If more than one "Send" text is shown, last picks the final one.
        checkNotNull(activity.shownTexts().last { it.text == "Send" }.onClick)()
        // The sent message must appear as text that cannot be edited, which separates the
        // timeline's copy from the composer's.
        val shown = (1..100).asSequence().map { Thread.sleep(50); activity.shownTexts() }.firstOrNull { texts -> texts.any { it.text == "Hi all" && it.setText == null } }
        assertTrue(shown != null)
        // No editable text may still hold content, so the composer must be cleared after sending.
        assertTrue(shown!!.none { it.setText != null && it.text.isNotEmpty() })
    }

    @Test
    fun `a slash command typed in the room's composer runs on the room instead of being sent as a message`() {
        val (client, _, screen) = roomScreen("slashcommand")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        checkNotNull(activity.show { screen.View(Modifier) }.first { it.setText != null }.setText)(AnnotatedString("/roomname Dinner"))
        checkNotNull(activity.shownTexts().last { it.text == "Send" }.onClick)()
        // The test passes once the room's display name on the client reads "Dinner" and the
        // command text is no longer shown anywhere. waitFor throws if that never happens.
        activity.waitFor { texts -> true.takeIf { client.innerClient.rooms().any { it.displayName() == "Dinner" } && texts.none { it.text == "/roomname Dinner" } } }
    }

    @Test
    fun `a thread's summary under its root opens the thread, whose screen shows the root and its replies and answers in it`() {
        val (client, messagesFlow, screen) = roomScreen("roomthread")
        val room = client.innerClient.rooms().single()
        // sendRaw returns the new event's id. The reply below names that id in its thread
        // relation.
        val rootId = room.sendRaw("m.room.message", """{"msgtype":"m.text","body":"Lunch?"}""", null)
        room.sendRaw("m.room.message", """{"msgtype":"m.text","body":"At noon","m.relates_to":{"rel_type":"m.thread","event_id":"$rootId"}}""", null)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.show { screen.View(Modifier) }
        val summary = activity.waitFor { texts -> texts.firstOrNull { it.text == "1 reply" } }
        // The reply shows only inside the thread, not in the room's main timeline.
        assertTrue(activity.shownTexts().none { it.text == "At noon" })
        checkNotNull(summary.onClick)()
        // The cast to BackStack is unchecked. The newest entry must be the thread of the root
        // event.
        val target = (messagesFlow.navModel as BackStack<MessagesFlowNode.NavTarget>).elements.value.last().key.navTarget
        assertEquals(MessagesFlowNode.NavTarget.Thread(rootId), target)

        val thread = messagesFlow.resolve(target, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(messagesFlow)))
        activity.show { thread.View(Modifier) }
        val shown = activity.waitFor { texts -> texts.takeIf { it.any { t -> t.text == "Lunch?" } && it.any { t -> t.text == "At noon" } } }
        // The first editable text on the thread screen is the thread's own composer.
        checkNotNull(shown.first { it.setText != null }.setText)(AnnotatedString("See you"))
        checkNotNull(activity.shownTexts().last { it.text == "Send" }.onClick)()
        // The answer counts as shown once it appears as text that cannot be edited.
        activity.waitFor { texts -> true.takeIf { texts.any { it.text == "See you" && it.setText == null } } }
    }

    @Test
    fun `a message the server refuses shows as failed, and its click offers to remove it or to send it again`() {
        val (client, _, screen) = roomScreen("roomfailed")
        val room = client.innerClient.rooms().single()
        val bob = signedInClient("bob", (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        // Bob is invited and joins, and then the test user leaves. The room lives on with Bob, but
        // the test user's sends are refused.
        room.inviteUserById(bob.sessionId.value)
        val bobRoom = bob.innerClient.joinRoomById(room.id())
        room.leave()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Types text into the composer, sends it, waits for the "Sending failed" label and clicks
        // it to open the options for the failed message.
        fun sendAndOpenFailure(text: String) {
            checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.setText != null } }.setText)(AnnotatedString(text))
            checkNotNull(activity.shownTexts().last { it.text == "Send" }.onClick)()
            checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "Sending failed" } }.onClick)()
        }
        activity.show { screen.View(Modifier) }
        sendAndOpenFailure("Anyone?")
        checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "Remove" } }.onClick)()
        // After "Remove", both the message and its failure label must disappear from the screen.
        activity.waitFor { texts -> true.takeIf { texts.none { it.text == "Anyone?" || it.text == "Sending failed" } } }

        sendAndOpenFailure("Hello again")
        // Bob invites the user back and the user rejoins, so the retried send can succeed.
        bobRoom.inviteUserById(client.sessionId.value)
        client.innerClient.joinRoomById(room.id())
        checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "Retry" } }.onClick)()
        // The retry counts as successful once the text is shown and no failure label is left.
        activity.waitFor { texts -> true.takeIf { texts.any { it.text == "Hello again" } && texts.none { it.text == "Sending failed" } } }
    }

    @Test
    fun `an emoji picked in the composer's emoji picker goes into the text and becomes the most recent emoji`() {
        val (client, _, screen) = roomScreen("composeremoji")
        // Seeds the recent emoji list with two entries. The second entry is the one the picker
        // click below puts into the composer.
        runBlocking { client.setAccountData("ua.tubody.recent_emoji", """{"recent_emoji":["\uD83D\uDC4D","\uD83D\uDE00"]}""").getOrThrow() }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        checkNotNull(activity.show { screen.View(Modifier) }.single { it.text == "Emojis" }.onClick)()
        checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "grinning face" } }.onClick)()
        // The picked emoji must become the composer's whole text.
        activity.waitFor { texts -> texts.firstOrNull { it.setText != null && it.text == "\uD83D\uDE00" } }
        // Polls the account data until the picked entry comes before the entry that was first in
        // the seeded list.
        val recent = (1..100).asSequence().map { Thread.sleep(50); runBlocking { client.getAccountData("ua.tubody.recent_emoji").getOrThrow() } }
            .firstOrNull { it!!.indexOf("\uD83D\uDE00") < it.indexOf("\uD83D\uDC4D") }
        assertTrue(recent != null)
    }

    @Test
    fun `the composer's attachment menu opens the poll screen and the location sharing from their entries`() {
        val (_, messagesFlow, screen) = roomScreen("composerpoll")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val context = BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(messagesFlow))
        // Opens the attachment menu, clicks the named entry and returns the newest target on the
        // messages flow's back stack. singleOrNull waits until exactly one "Add attachment" text
        // is shown.
        fun openFromMenu(entry: String): MessagesFlowNode.NavTarget {
            checkNotNull(activity.waitFor { texts -> texts.singleOrNull { it.text == "Add attachment" } }.onClick)()
            checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == entry } }.onClick)()
            return (messagesFlow.navModel as BackStack<MessagesFlowNode.NavTarget>).elements.value.last().key.navTarget
        }
        activity.show { screen.View(Modifier) }
        val poll = openFromMenu("Poll")
        assertEquals(MessagesFlowNode.NavTarget.CreatePoll(null), poll)
        // Each target must also resolve to its screen's node type.
        assertTrue(messagesFlow.resolve(poll, context) is CreatePollNode)
        val location = openFromMenu("Location")
        assertEquals(MessagesFlowNode.NavTarget.ShareLocation, location)
        assertTrue(messagesFlow.resolve(location, context) is ShareLocationNode)
    }

    @Test
    fun `a file picked from the composer's attachment menu opens the attachments preview with it`() {
        val (_, messagesFlow, screen) = roomScreen("composerfile")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        checkNotNull(activity.show { screen.View(Modifier) }.single { it.text == "Add attachment" }.onClick)()
        checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "Files" } }.onClick)()
        // The temp file has content and a .txt name, and the expected attachment below is built
        // from its uri.
        val picked = Uri.fromFile(File.createTempFile("note", ".txt").apply { writeText("hello") })
        val request = checkNotNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // The file picker result is fed back on the request's intent, carrying the picked uri as
        // its data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))

        val target = (messagesFlow.navModel as BackStack<MessagesFlowNode.NavTarget>).elements.value.last().key.navTarget
        // The preview must hold exactly this file, with type text/plain, named by the uri's last
        // path segment.
        assertEquals(MessagesFlowNode.NavTarget.AttachmentsPreview(listOf(Attachment(picked, "text/plain", picked.lastPathSegment!!))), target)
        assertTrue(messagesFlow.resolve(target, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(messagesFlow))) is AttachmentsPreviewNode)
    }

    @Test
    fun `a photo taken from the composer's attachment menu, once the camera is allowed, opens the attachments preview with it`() {
        val (_, messagesFlow, screen) = roomScreen("composerphoto")
        // The camera permission is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        checkNotNull(activity.show { screen.View(Modifier) }.single { it.text == "Add attachment" }.onClick)()
        checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "Take photo" } }.onClick)()
        // The capture request is polled for rather than read once, since it may not be recorded
        // right after the click.
        val request = activity.waitFor { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The camera result carries a 4×4 bitmap in the "data" extra.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))

        val target = (messagesFlow.navModel as BackStack<MessagesFlowNode.NavTarget>).elements.value.last().key.navTarget
        val photo = (target as MessagesFlowNode.NavTarget.AttachmentsPreview).attachments.single()
        assertEquals("image/jpeg", photo.mimeType)
        // The photo must be stored as a JPEG in a file that is not empty.
        assertTrue(File(checkNotNull(photo.uri.path)).length() > 0)
    }

    @Test
    fun `a location message shows as a location row, whose click opens the location screen with its location`() {
        val (client, messagesFlow, screen) = roomScreen("roomlocation")
        // The location event carries the same geo uri in both of its location fields.
        client.innerClient.rooms().single().sendRaw(
            "m.room.message",
            """{"msgtype":"m.location","body":"Location geo:50.45,30.52","geo_uri":"geo:50.45,30.52","org.matrix.msc3488.location":{"uri":"geo:50.45,30.52"}}""",
            null,
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.show { screen.View(Modifier) }
        // The row shows the coordinates as "50.45, 30.52". Clicking it pushes the show location
        // target.
        checkNotNull(activity.waitFor { texts -> texts.firstOrNull { it.text == "50.45, 30.52" } }.onClick)()
        val target = (messagesFlow.navModel as BackStack<MessagesFlowNode.NavTarget>).elements.value.last().key.navTarget
        assertEquals(MessagesFlowNode.NavTarget.ShowLocation(50.45, 30.52, null, null), target)
        val node = messagesFlow.resolve(target, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(messagesFlow)))
        // The resolved node must carry, as its only Params plugin, the same coordinates with null
        // as the second value.
        assertEquals(listOf(DefaultShowLocationEntryPoint.Params(Location(50.45, 30.52), null)), (node as ShowLocationNode).plugins<DefaultShowLocationEntryPoint.Params>())
    }
}
