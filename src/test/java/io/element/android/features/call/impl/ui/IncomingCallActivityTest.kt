/*
 * Drives the incoming-call flow through the real application graph. ring posts a call notification
 * through DefaultElementCallEntryPoint, and ringScreen starts IncomingCallActivity from the Intent
 * saved in that notification's full-screen PendingIntent. The tests decline from the screen or
 * from the notification action, answer into the native call activity, or open a ring screen for a
 * call that is not ringing. Declines and answers wait on the main looper until the notification is
 * gone and the screen is finishing. The DefaultActiveCallManager taken from the graph holds the
 * incoming and active calls that each test checks.
 */
package io.element.android.features.call.impl.ui

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.call.ui.ElementCallActivity as NativeCallActivity
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IncomingCallActivityTest {
    /**
     * Every collaborator comes from the application's graph, so the activities under test use the
     * same instances the tests inspect.
     */
    private val context = RuntimeEnvironment.getApplication() as ElementXApplication
    private val graph = context.appGraph
    private val manager = graph.defaultActiveCallManagerProvider.value as DefaultActiveCallManager

    /**
     * The notifications currently posted, as recorded by Robolectric's NotificationManager shadow.
     */
    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** Runs the main looper until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        // Checks done before each idle, for up to 1200 rounds 25 ms apart; it returns quietly on
        // timeout, so callers assert the condition again afterwards.
        repeat(1200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /** Alice's call rings this device as a push makes it ring: the call notification. */
    private fun ring(call: CallData) {
        // Grants the notification permission first, so the call notification can be posted.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val channels = graph.defaultNotificationChannelsProvider.value as DefaultNotificationChannels
        val entryPoint = graph.defaultElementCallEntryPointProvider.invoke() as DefaultElementCallEntryPoint
        // The assertion fails the test if the entry point refuses to ring.
        assertTrue(entryPoint.handleIncomingCall(call, "Alice", "Team", "Alice: Incoming call", 30_000, channels.getChannelForIncomingCall()))
    }

    /** The ring screen as the notification's full-screen intent opens it. */
    private fun ringScreen() = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(notifications().single().fullScreenIntent).savedIntent)
        .setup().get()

    @Test
    fun `the ring screen shows the caller and the room in the app's theme, and declining stops the ring, removes the notification and closes it`() {
        // A session without a signed-in client is enough here, since the call is only rung and
        // declined.
        val call = CallData(SessionId("@bob:homeserver.example"), RoomId("!room:homeserver.example"))
        ring(call)
        val screen = ringScreen()
        // shownTexts lists the texts on screen; both the caller and the room name must be among
        // them.
        assertTrue(screen.shownTexts().map { it.text }.containsAll(listOf("Alice", "Team")))
        assertNull("the app's theme has no action bar", screen.actionBar)
        // The caller is drawn in the theme's text colour, as on the app's other screens.
        val root = (screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // Flattens the unmerged semantics tree, depth first.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val layouts = mutableListOf<TextLayoutResult>()
        // Finds the node whose first text is the caller's name and asks it for its text layout,
        // which carries the resolved style.
        all(root.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Alice" }
            .config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // Either compound palette's primary text colour is accepted, light or dark.
        assertTrue(layouts.single().layoutInput.style.color in listOf(compoundColorsLight.textPrimary, compoundColorsDark.textPrimary))

        // clicks maps each shown text to its click action; invoking the Decline action runs the
        // same path a tap would.
        screen.shownTexts().clicks().getValue("Decline")!!.invoke()
        // Declining completes asynchronously, so the test waits for both effects before asserting
        // them.
        waitUntil { notifications().isEmpty() && screen.isFinishing }
        // The manager no longer holds a ringing call.
        assertNull(manager.incomingCall.value)
        assertTrue(notifications().isEmpty())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `the notification's decline action stops the ring and closes the ring screen`() {
        val call = CallData(SessionId("@bob:homeserver.example"), RoomId("!room:homeserver.example"))
        ring(call)
        val screen = ringScreen()
        assertFalse(screen.isFinishing)

        // Fires the notification's only action through its PendingIntent, without touching the
        // screen.
        notifications().single().actions.single().actionIntent.send()
        waitUntil { notifications().isEmpty() && screen.isFinishing }
        assertNull(manager.incomingCall.value)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `answering joins the call in its native call screen`() {
        // Answering needs a real signed-in session and room, unlike the decline tests.
        val callee = signedInClient("callee", graph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val call = CallData(callee.sessionId, RoomId(callee.innerClient.createRoom(CreateRoomParameters("Team"))))
        // The session runs, as it does while the app is signed in.
        runBlocking { (graph.matrixSessionCacheProvider.value as MatrixSessionCache).getOrRestore(callee.sessionId).getOrThrow() }
        ring(call)
        val screen = ringScreen()

        screen.shownTexts().clicks().getValue("Answer")!!.invoke()
        waitUntil { notifications().isEmpty() && screen.isFinishing }
        // Answering makes the rung call the active one.
        assertEquals(call, manager.activeCall.value)
        // nextStartedActivity pops the first activity start Robolectric recorded, which must be
        // the native call screen.
        assertEquals(NativeCallActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
        assertTrue(notifications().isEmpty())

        // The native call keeps running after the assertions; it is hung up and awaited so it does
        // not carry into other tests.
        val controllers = graph.defaultElementCallControllersProvider.value as DefaultElementCallControllers
        // The !! requires a call to be running after answering.
        controllers.withRunningCall()!!.hangUp()
        waitUntil { controllers.withRunningCall() == null }
    }

    @Test
    fun `a call does not ring a device already in a call, and a screen for a call no longer ringing closes at once`() {
        val call = CallData(SessionId("@bob:homeserver.example"), RoomId("!room:homeserver.example"))
        // Marks a call as joined, so the device is already in a call.
        manager.joinedCall(call)
        // A second call, for another room, is refused while the first is active.
        assertFalse(manager.registerIncomingCall(CallData(call.sessionId, RoomId("!other:homeserver.example"))))
        // A ring screen opened for a call that is not ringing is already finishing once setup
        // returns.
        assertTrue(Robolectric.buildActivity(IncomingCallActivity::class.java, ElementCallActivity.intent(context, call)).setup().get().isFinishing)
        // Refusing the ring leaves the joined call active.
        assertEquals(call, manager.activeCall.value)
    }
}
