package io.element.android.x

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation
import io.element.android.appnav.RootFlowNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.shownTexts
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWindowManagerImpl
import ua.tubody.messenger.R

/** What the room screen does with a message another user sent: its selection, its links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomMessageLaunchTest {
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph

    /** The app launched on a stored session with the room "Lunch", where another user sent [content]; the room opened. */
    private fun openRoomWithMessage(content: String): Pair<ActivityController<MainActivity>, RootFlowNode> {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val client = signedInClient("reader", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Lunch"))
        val server = InMemoryHomeserver.forServer("homeserver.example")
        server.appendEvent(server.room(roomId), "@other:homeserver.example", "m.room.message", null, content)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        clickWhenShown(activity, "Lunch")
        return controller to activity.mainNode.childNodes().single() as RootFlowNode
    }

    private fun windows(activity: MainActivity): List<View> =
        (Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views + activity.window.decorView).distinct()

    /** The semantics nodes of [activity]'s window and its dialogs'. */
    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        val roots = generateSequence(windows(activity)) { views ->
            views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList<View>() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<RootForTest>().distinct()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return roots.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.toList()
    }

    private fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun node(activity: MainActivity, text: String): SemanticsNode? = nodes(activity).firstOrNull { text in texts(it) }

    /** Waits until [text] shows, then clicks the innermost clickable node that holds it. */
    private fun click(activity: MainActivity, text: String) {
        fun holds(node: SemanticsNode): Boolean = text in texts(node) || node.children.any(::holds)
        waitUntil(activity) { activity.shownTexts(); node(activity, text) != null }
        nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && holds(it) }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a long press on a message selects it, the selection bar showing the count and the actions until it is closed`() {
        val (controller, _) = openRoomWithMessage("""{"msgtype":"m.text","body":"Buy now"}""")
        val activity = controller.get()
        val message = { nodes(activity).firstOrNull { "Buy now" in texts(it) && it.config.getOrNull(SemanticsActions.OnLongClick) != null } }
        waitUntil(activity) { activity.shownTexts(); message() != null }
        message()!!.config[SemanticsActions.OnLongClick].action!!.invoke()

        // The count of selected messages, and the overflow button of the actions (the report among them).
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.action_open_context_menu)) != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "1") != null && node(activity, activity.getString(R.string.action_open_context_menu)) != null)

        click(activity, activity.getString(R.string.action_close))
        waitUntil(activity) { activity.shownTexts(); node(activity, "Lunch") != null }
        assertTrue(nodes(activity).flatMap(::texts).toString(), node(activity, "Lunch") != null && node(activity, activity.getString(R.string.action_open_context_menu)) == null)
        controller.destroy()
    }

    @Test
    fun `a link whose text shows another address opens only once the user confirms it`() {
        val html = """<a href=\"https://evil.example/login\">https://bank.example</a>"""
        val (controller, _) = openRoomWithMessage(
            """{"msgtype":"m.text","body":"https://bank.example","format":"org.matrix.custom.html","formatted_body":"$html"}""",
        )
        val activity = controller.get()
        val links = { nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.flatMap { it.getLinkAnnotations(0, it.length) } }
        waitUntil(activity) { activity.shownTexts(); links().isNotEmpty() }
        val link = links().single().item as LinkAnnotation.Clickable
        link.linkInteractionListener!!.onClick(link)
        waitUntil(activity) { activity.shownTexts(); node(activity, activity.getString(R.string.action_continue)) != null }
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        click(activity, activity.getString(R.string.action_continue))
        waitUntil(activity) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://evil.example/login", shadowOf(activity).nextStartedActivity.dataString)
        controller.destroy()
    }
}
