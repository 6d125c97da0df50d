package io.element.android.x

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.text.AnnotatedString
import io.element.android.appnav.RootFlowNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.shownTexts
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.After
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
class HomeLaunchTest {
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph

    /** The app launched on a stored session with a room "Lunch", past the first-run step, on the home. */
    private fun launchOnHome(): Pair<ActivityController<MainActivity>, RootFlowNode> {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        signedInClient("start", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore).innerClient.createRoom(CreateRoomParameters(name = "Lunch"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitUntil(activity) { activity.mainNode.childNodes().singleOrNull() is RootFlowNode }
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        waitUntil(activity) { "Lunch" in activity.shownTexts().clicks() }
        return controller to activity.mainNode.childNodes().single() as RootFlowNode
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the chats tab's search finds a room by name and opens it`() {
        val (controller, rootFlow) = launchOnHome()
        val activity = controller.get()

        activity.shownTexts().clicks().getValue(activity.getString(R.string.action_search))!!.invoke()
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        activity.shownTexts().first { it.setText != null }.setText!!.invoke(AnnotatedString("lun"))
        clickWhenShown(activity, "Lunch")

        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `the create menu's entry opens the start of a chat`() {
        val (controller, rootFlow) = launchOnHome()
        val activity = controller.get()

        // What the create menu's "Create room" item calls.
        rootFlow.descendants().filterIsInstance<HomeFlowNode>().single().callback.navigateToCreateRoom()

        waitUntil(activity) { rootFlow.descendants().any { it is StartChatNode } && activity.getString(R.string.action_join) in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is StartChatNode })
        controller.destroy()
    }
}
