package io.element.android.x

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.node.ParentNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.shownTexts
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ua.tubody.messenger.R
import java.time.Duration

private fun ParentNode<*>.childNodes() = children.value.values.mapNotNull { (it as? ChildEntry.Initialized)?.node }

private fun ParentNode<*>.descendants(): List<Any> = childNodes().flatMap { listOf(it) + ((it as? ParentNode<*>)?.descendants() ?: emptyList()) }

/**
 * Runs the main looper and draws [activity]'s window until [done] (the app's work also runs on IO threads), for at
 * most about 10 s of real time. Under Robolectric's native graphics the window's content is laid out again only when
 * it is drawn.
 */
private fun waitUntil(activity: MainActivity, done: () -> Boolean) {
    var waits = 0
    while (!runCatching(done).getOrDefault(false) && ++waits < 40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        Thread.sleep(250)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignedInLaunchTest {
    @Test
    fun `with a stored session the app starts on the first-run step, then the home lists the session's rooms`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // On a device androidx.startup initializes WorkManager from the merged manifest, which this build has not.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        val client = signedInClient("start", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        client.innerClient.createRoom(CreateRoomParameters(name = "Lunch"))

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The migrations run off the main thread; the node tree shows once they have succeeded.
        waitUntil(activity) { activity.mainNode.childNodes().isNotEmpty() }
        val rootFlow = activity.mainNode.childNodes().single() as RootFlowNode
        assertTrue(rootFlow.currentNavTarget.toString(), rootFlow.currentNavTarget is RootFlowNode.NavTarget.LoggedInFlow)

        // Android 13 and up: the first run asks for the notifications permission, never asked yet.
        waitUntil(activity) { rootFlow.descendants().any { it is NotificationsOptInNode } && activity.getString(R.string.action_not_now) in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is LoggedInFlowNode } && rootFlow.descendants().any { it is NotificationsOptInNode })
        activity.shownTexts().clicks().getValue(activity.getString(R.string.action_not_now))!!.invoke()

        waitUntil(activity) { "Lunch" in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is HomeFlowNode })
        assertTrue(activity.shownTexts().map { it.text }.toString(), "Lunch" in activity.shownTexts().clicks())
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
