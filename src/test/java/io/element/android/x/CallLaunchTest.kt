package io.element.android.x

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import io.element.android.call.ui.ElementCallActivity
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.rtc.DefaultMatrixRtcBackendFactory
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.gallarel.rtc.FfiJoinSessionParams
import org.gallarel.rtc.RtcRoom
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import ua.tubody.messenger.R
import java.time.Duration

/** A native call started from a room of the home, with a second member joining it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class CallLaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val appGraph = (app as ElementXApplication).appGraph
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)

    @After
    fun tearDown() {
        idleMainLooperBounded()
    }

    /** Runs the main looper and draws [activity] until [done], for at least 30 s of real time (a loaded machine runs the IO threads late). */
    private fun waitFor(activity: ComponentActivity, done: () -> Boolean) {
        var waits = 0
        while (!runCatching(done).getOrDefault(false) && ++waits < 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            Thread.sleep(250)
        }
    }

    private fun ComponentActivity.click(label: String) {
        waitFor(this) { shownTexts().clicks()[label] != null }
        shownTexts().clicks().getValue(label)!!.invoke()
    }

    @Test
    fun `a call from a room shows the member who joins it, takes reactions and a raised hand to them, minimises to a bar and hangs up`() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val caller = signedInClient("caller", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val peer = signedInClient("peer", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val roomId = caller.innerClient.createRoom(CreateRoomParameters(name = "Standup", isEncrypted = true))
        caller.innerClient.getRoom(roomId)!!.inviteUserById(peer.sessionId.value)
        peer.innerClient.joinRoomById(roomId)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = main.get()
        clickWhenShown(home, home.getString(R.string.action_not_now))
        clickWhenShown(home, "Standup")
        clickWhenShown(home, "Call")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ElementCallActivity::class.java.name, started.component?.className)
        val callScreen = Robolectric.buildActivity(ElementCallActivity::class.java, started).setup()
        var call = callScreen.get()
        assertNull("the app's theme has no action bar", call.actionBar)

        // The second member joins through the call engine: the stage shows their tile beside the own one.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val peerBackend = DefaultMatrixRtcBackendFactory(dispatchers).create(peer, scope)
        val peerRtcCall = runBlocking { RtcRoom(peerBackend, roomId).joinCall(FfiJoinSessionParams()) }
        // Their roster is read from the join on, as their call screen would: a hand raised before it subscribes is not replayed.
        val peerRoster = peerRtcCall.mediaSession().roster()
        val peerCall = RustMatrixRtcCall(peerRtcCall, roomId, peerBackend)
        waitFor(call) { call.shownTexts().any { peer.sessionId.value in it.text } }
        assertTrue(call.shownTexts().map { it.text }.toString(), call.shownTexts().any { it.text == call.getString(R.string.element_call_you) })
        // The header counts both members and names the room as the screen's heading; each tile shows its media indicator.
        waitFor(call) { call.shownTexts().any { it.text == "2" } }
        val shown = call.shownTexts().map { it.text }
        assertTrue(shown.toString(), shown.count { it == "Standup" } == 2 && shown.count { it == "LIVE" } == 2)

        // The screen stopping closes the sheet it presented.
        call.click(call.getString(R.string.element_call_more))
        callScreen.pause().stop().start().resume()
        waitFor(call) { call.shownTexts().none { it.text == call.getString(R.string.element_call_reactions) } }
        assertTrue(call.shownTexts().none { it.text == call.getString(R.string.element_call_reactions) })

        // A reaction and a raised hand reach the other member.
        // Subscribed before the click (the events are not replayed), however late the IO thread runs.
        val reaction = scope.async(start = CoroutineStart.UNDISPATCHED) { peerCall.events.first { it is MatrixRtcCallEvent.Reaction } }
        call.click(call.getString(R.string.element_call_more))
        call.click(call.getString(R.string.element_call_reactions))
        call.click("party")
        waitFor(call) { reaction.isCompleted }
        assertTrue("the other member gets the reaction", reaction.isCompleted)
        assertEquals("🎉", (runBlocking { reaction.await() } as MatrixRtcCallEvent.Reaction).emoji)
        call.click(call.getString(R.string.element_call_more))
        call.click(call.getString(R.string.element_call_raise_hand))
        // Waited for with the main looper running: the raise may go through it.
        val handRaised = scope.async { while (peerRoster.next()!!.detail.none { it.userId == caller.sessionId.value && it.handRaisedPosition == 1u }) Unit }
        waitFor(call) { handRaised.isCompleted }
        assertTrue("the other member sees the raised hand", handRaised.isCompleted)
        waitFor(call) { call.shownTexts().any { it.text == call.getString(R.string.element_call_hand_raised_banner) } && call.shownTexts().any { it.text == "1" } }
        assertTrue("the own tile's badge shows the hand's place", call.shownTexts().any { it.text == "1" })

        // Minimised, the call shows as a bar over the app, which brings the call screen back.
        call.click(call.getString(R.string.element_call_minimize))
        assertTrue(call.isFinishing)
        val bar = "${home.getString(R.string.element_call_call_in_progress)} · Standup"
        clickWhenShown(home, bar)
        val reopened = shadowOf(app).nextStartedActivity
        assertEquals(ElementCallActivity::class.java.name, reopened.component?.className)
        call = Robolectric.buildActivity(ElementCallActivity::class.java, reopened).setup().get()

        // Hanging up ends the call: the screen and the bar go, the other member sees this one leave.
        call.click(call.getString(R.string.element_call_hang_up))
        waitFor(call) { call.isFinishing }
        assertTrue(call.isFinishing)
        val controllers = appGraph.nativeCallScreenHost().controllers
        waitUntil(home) { controllers.withRunningCall() == null && home.shownTexts().none { it.text == bar } }
        val left = scope.async { peerRtcCall.memberships().first { members -> members.none { it.userId == caller.sessionId.value } } }
        waitUntil(home) { left.isCompleted }
        assertTrue("the other member sees this one leave", left.isCompleted)
        main.destroy()
    }
}
