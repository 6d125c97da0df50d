package io.element.android.features.preferences.impl.cabinet

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.api.PreferencesEntryPoint
import io.element.android.features.preferences.impl.Mail
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.tests.TestAndroidKeyStore
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.di.SessionGraphImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class CabinetNodeTest {
    @Test
    fun `the cabinet shows the mailbox's unread mail and opens the mail and VPN screens of the settings flow`() {
        LocalServer.start()
        TestAndroidKeyStore.install()
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val sessionGraph = appGraph.createSessionGraph(signedInClient("cabinet", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)) as SessionGraphImpl
        val email = runBlocking {
            val mail = sessionGraph.defaultTuBodyMailRepositoryProvider.invoke() as DefaultTuBodyMailRepository
            mail.createMailbox("erin${System.nanoTime() % 100000}").getOrThrow().email.also { MailService.deliver(it, "dave@example.org", "Hi", "1") }
        }
        val graph = object : Plugin, NodeFactoriesBindings by sessionGraph {}
        val flow = (sessionGraph.nodeFactories()[PreferencesFlowNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(graph, PreferencesFlowNode.Inputs(PreferencesEntryPoint.InitialTarget.Cabinet))) as PreferencesFlowNode
        val cabinet = flow.resolve(flow.navModel.elements.value.single().key.navTarget, BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(flow)))

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.show { cabinet.View(Modifier) }
        val shown = (1..100).asSequence().map { Thread.sleep(50); activity.shownTexts() }.first { texts -> texts.any { it.text == email } }
        assertEquals("1", shown[shown.indexOfFirst { it.text == email } + 1].text)
        checkNotNull(shown.first { it.text == email }.onClick)()
        assertEquals(Mail, flow.navModel.elements.value.last().key.navTarget)
        checkNotNull(shown.first { it.text == "VPN" }.onClick)()
        assertEquals(PreferencesFlowNode.NavTarget.Vpn, flow.navModel.elements.value.last().key.navTarget)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
