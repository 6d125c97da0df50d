/*
 * Builds the application's graph under Robolectric, a client signed into the graph's own session
 * store, and that client's session graph. open() creates the preferences flow through the session
 * graph's node factory at a given initial target. It resolves the flow's top target into a screen,
 * shows that screen in a new activity, and polls the shown texts until a condition holds. A click
 * then pushes a target, which top() reads back from the flow's nav model. The tests go from
 * settings screens to their entries and check the targets pushed and the nodes those targets
 * resolve to. The main looper is idled after each test.
 */
package io.element.android.features.preferences.impl

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.activeElement
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.preferences.api.PreferencesEntryPoint
import io.element.android.features.preferences.impl.mail.TuBodyMailNode
import io.element.android.features.preferences.impl.vpn.TuBodyVpnNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.tests.TestAndroidKeyStore
import io.element.android.tests.ShownText
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.di.SessionGraphImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService

/** Settings screens open their entries' screens in the settings flow that the session graph builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class SettingsFlowEntriesTest {
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
    /**
     * The client is stored in the graph's session store, so the session graph and the nodes it
     * builds read this client's session.
     */
    private val client = signedInClient("entries", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
    /**
     * The session graph is built over this client; every node factory below comes from it.
     */
    private val sessionGraph = appGraph.createSessionGraph(client) as SessionGraphImpl
    private lateinit var flow: PreferencesFlowNode
    private lateinit var activity: ComponentActivity

    /** The settings flow opened at [target], showing its first screen until [done] holds for what it shows. */
    private fun open(target: PreferencesEntryPoint.InitialTarget, done: (List<ShownText>) -> Boolean): List<ShownText> {
        // An object that is both a Plugin and the session graph's factory bindings, so nodes that
        // search their plugins for those bindings find the session graph's factories.
        val graph = object : Plugin, NodeFactoriesBindings by sessionGraph {}
        // The factory is looked up by the flow's class. The plugins carry the bindings and the
        // Inputs holding the initial target, and the flow opens at that target.
        flow = (sessionGraph.nodeFactories()[PreferencesFlowNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(graph, PreferencesFlowNode.Inputs(target))) as PreferencesFlowNode
        // Resolves whatever target is on top, which is the initial one, into the node the test
        // shows.
        return show(flow.resolve(top(), childOf(flow)), done)
    }

    /**
     * A root build context whose ancestry names the parent, so the resolved node is a child of
     * that parent and its callbacks reach it.
     */
    private fun childOf(parent: ParentNode<*>) = BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(parent))

    private fun show(screen: Node, done: (List<ShownText>) -> Boolean): List<ShownText> {
        // Each call replaces the activity, and waitFor reads the texts of the newest one.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.show { screen.View(Modifier) }
        return waitFor(done)
    }

    /**
     * Polls every 50 ms, at most 600 times (about 30 seconds). first throws NoSuchElementException
     * if done never holds.
     */
    private fun waitFor(done: (List<ShownText>) -> Boolean) = (1..600).asSequence().map { Thread.sleep(50); activity.shownTexts() }.first(done)

    /**
     * The last element of the nav model is the target pushed most recently, so top() tells which
     * screen a click opened.
     */
    private fun top() = flow.navModel.elements.value.last().key.navTarget

    /**
     * first fails if no shown text matches exactly, and checkNotNull fails if the match has no
     * click action.
     */
    private fun List<ShownText>.click(text: String) = checkNotNull(first { it.text == text }.onClick).invoke()

    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the cabinet shows the mailbox's unread mail and opens the mail and VPN screens`() {
        // The local server and the test key store come first, since the mailbox is created through
        // them.
        LocalServer.start()
        TestAndroidKeyStore.install()
        val email = runBlocking {
            val mail = sessionGraph.defaultTuBodyMailRepositoryProvider.invoke() as DefaultTuBodyMailRepository
            // Taking the nanoTime modulo 100000 gives a name suffix of up to five digits that
            // changes from run to run. One message is then delivered to the new address.
            mail.createMailbox("erin${System.nanoTime() % 100000}").getOrThrow().email.also { MailService.deliver(it, "dave@example.org", "Hi", "1") }
        }
        // Waits until the cabinet shows the mailbox's address.
        val shown = open(PreferencesEntryPoint.InitialTarget.Cabinet) { texts -> texts.any { it.text == email } }
        // The text that follows the address is its unread count, "1" for the one delivered
        // message.
        assertEquals("1", shown[shown.indexOfFirst { it.text == email } + 1].text)
        // Clicking the address pushes the mail target onto the flow.
        shown.click(email)
        assertEquals(Mail, top())
        // The pushed target resolves to the mail node.
        assertTrue(flow.resolve(top(), BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(flow))) is TuBodyMailNode)
        shown.click("VPN")
        assertEquals(PreferencesFlowNode.NavTarget.Vpn, top())
        // The VPN target resolves to the VPN node.
        assertTrue(flow.resolve(top(), BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(flow))) is TuBodyVpnNode)
    }

    @Test
    fun `notification settings open the troubleshooting screen, developer options the push history`() {
        // Each open builds a new flow at its own target, so top() reads the newest flow.
        open(PreferencesEntryPoint.InitialTarget.NotificationSettings) { texts -> texts.any { it.text == "Troubleshoot notifications" } }.click("Troubleshoot notifications")
        assertEquals(PreferencesFlowNode.NavTarget.PushRules(null, null), top())
        open(PreferencesEntryPoint.InitialTarget.DeveloperSettings) { texts -> texts.any { it.text == "Push history" } }.click("Push history")
        assertEquals(PushHistory, top())
    }

    @Test
    fun `the settings root opens analytics, location sharing and about, where the licences open`() {
        // The root screen's texts are kept, and all three rows below are clicked on the same flow,
        // so each click pushes onto the same backstack.
        val root = open(PreferencesEntryPoint.InitialTarget.Root) { texts -> texts.any { it.text == "About" } }
        root.click("Analytics")
        assertEquals(PreferencesFlowNode.NavTarget.AnalyticsSettings, top())
        root.click("Location sharing")
        assertEquals(LocationSettings, top())
        root.click("About")
        assertEquals(PreferencesFlowNode.NavTarget.About, top())
        // About is opened as a flow of its own, where the licences row pushes OssLicenses.
        open(PreferencesEntryPoint.InitialTarget.About) { texts -> texts.any { it.text == "Open source licenses" } }.click("Open source licenses")
        assertEquals(OssLicenses, top())
    }

    @Test
    fun `a library's licences page goes back to the list`() {
        open(PreferencesEntryPoint.InitialTarget.About) { texts -> texts.any { it.text == "Open source licenses" } }.click("Open source licenses")
        // The licences target resolves to a flow node of its own, which has its own backstack.
        val licenses = flow.resolve(top(), childOf(flow)) as DependenciesFlowNode
        // A made-up library entry to push as the details target.
        val details = DependenciesFlowNode.NavTarget.LicenseDetails(DependencyLicenseItem("org.example", "lib", "1.0", "Lib", listOf("MIT"), emptyList(), null))
        // Pushes the details target onto the licences backstack, so Back on the details screen has
        // a list to return to.
        licenses.backstack.push(details)
        show(licenses.resolve(details, childOf(licenses))) { texts -> texts.any { it.text == "Lib" } }.click("Back")
        // Back pops the details, which leaves the licence list active.
        assertEquals(DependenciesFlowNode.NavTarget.LicensesList, licenses.backstack.activeElement)
    }

    @Test
    fun `the settings root's link new device row opens the link flow over the logged-in flow, which closes it when left`() {
        // The logged-in flow is built with the same bindings plugin, so its children come from the
        // same session graph.
        val loggedIn = (sessionGraph.nodeFactories()[LoggedInFlowNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(object : Plugin, NodeFactoriesBindings by sessionGraph {})) as LoggedInFlowNode
        val settings = LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.Root)
        loggedIn.backstack.push(settings)
        // Resolved as a child of the logged-in flow, the settings flow sends its outward actions
        // to that flow.
        flow = loggedIn.resolve(settings, childOf(loggedIn)) as PreferencesFlowNode
        show(flow.resolve(top(), childOf(flow))) { texts -> texts.any { it.text == "Link a new device" } }.click("Link a new device")
        // The link row pushes onto the logged-in flow's backstack, not onto the settings flow's.
        assertEquals(LoggedInFlowNode.NavTarget.LinkNewDevice, loggedIn.backstack.activeElement)
        val link = loggedIn.resolve(LoggedInFlowNode.NavTarget.LinkNewDevice, childOf(loggedIn)) as LinkNewDeviceFlowNode
        // Back on the link flow's first screen closes that flow, which leaves settings active
        // again.
        show(link.resolve(LinkNewDeviceFlowNode.NavTarget.Root, childOf(link))) { texts -> texts.any { it.text == "Which device do you want to sign in?" } }.click("Back")
        assertEquals(settings, loggedIn.backstack.activeElement)
    }
}
