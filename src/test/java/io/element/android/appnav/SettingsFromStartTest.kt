/*
 * Drives the whole app under Robolectric from a cold start to the settings tab and checks two
 * flows end to end: switching between stored accounts and starting a new sign-in, and linking a
 * new phone and a new computer through QR rendezvous on an in-memory homeserver. Sessions are put
 * into the app graph's session store before the activity is built, so the app opens on one of
 * them. The nav tree is then read through rootFlow to learn which session is shown and whether the
 * linking flow node is still present. tearDown destroys the activity after every test, so each
 * test must first build it through openSettings.
 */
package io.element.android.appnav

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.text.AnnotatedString
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.libraries.matrix.api.linknewdevice.LinkMobileStep
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.childNodes
import io.element.android.x.clickWhenShown
import io.element.android.x.descendants
import io.element.android.x.waitUntil
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.QrLoginRendezvous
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import ua.tubody.messenger.R

/** The jobs of the settings that concern the account and the user's devices, from the start of the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsFromStartTest {
    /**
     * Taken from the running application, so the tests share the graph and store the activity
     * itself uses, and signedInClient writes its sessions into that same store.
     */
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
    private val store = appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore
    /**
     * Set by openSettings and read by tearDown, so a test that never calls openSettings fails in
     * tearDown with an uninitialized-property error.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * Recomputed on every access because the node tree changes as the app navigates; single()
     * throws unless the main node has exactly one child, and the cast fails if that child is not a
     * RootFlowNode.
     */
    private val rootFlow get() = activity.mainNode.childNodes().single() as RootFlowNode

    /** The app started on the latest stored session, past its first-run step, on the home's settings tab. */
    private fun openSettings() {
        // Gives the active network the internet capability before the activity exists, so anything
        // that reads the active network's capabilities during startup sees a connection.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // setup() takes the activity through create, start and resume before the settings tab is
        // looked for.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        openSettingsTab()
    }

    /** Past the session's first-run step, if it asks for one, to the home's settings tab. */
    private fun openSettingsTab() {
        // Either the first-run step or the home can appear first, so the wait accepts both; the
        // dismissal happens only when the not-now action is actually on screen.
        val notNow = activity.getString(R.string.action_not_now)
        waitUntil(activity) { shows(notNow) || shows("Settings") }
        if (shows(notNow)) clickWhenShown(activity, notNow)
        clickWhenShown(activity, "Settings")
    }

    /**
     * Matches each shown text exactly rather than searching for a substring, so a label inside a
     * longer text does not count.
     */
    private fun shows(text: String) = text in activity.shownTexts().map { it.text }

    @After
    fun tearDown() {
        // Destroys the activity, then lets the work queued on the main looper run so it does not
        // spill into the next test.
        controller.destroy()
        idleMainLooperBounded()
    }

    @Test
    fun `the accounts screen lists the stored accounts, switches to another and adds one through the sign-in`() {
        val first = signedInClient("first", store)
        val second = signedInClient("second", store)
        openSettings()
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_accounts))
        // The accounts screen shows each stored session by its user id value; both must be listed
        // before one is clicked.
        waitUntil(activity) { shows(first.sessionId.value) && shows(second.sessionId.value) }
        // Which of the two sessions the app opened is read from the nav target rather than
        // assumed, and the other one becomes the switch target; single throws if neither id or
        // both ids differ from the shown one.
        val shown = (rootFlow.currentNavTarget as RootFlowNode.NavTarget.LoggedInFlow).sessionId
        val other = listOf(first, second).map { it.sessionId }.single { it != shown }

        clickWhenShown(activity, other.value)
        // The safe cast lets the wait poll through other nav targets while the switch is under
        // way; the assert below then uses a hard cast.
        waitUntil(activity) { (rootFlow.currentNavTarget as? RootFlowNode.NavTarget.LoggedInFlow)?.sessionId == other }
        assertEquals(other, (rootFlow.currentNavTarget as RootFlowNode.NavTarget.LoggedInFlow).sessionId)

        // The switched-to session may ask for its own first-run step, and openSettingsTab passes
        // it when it shows.
        openSettingsTab()
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_accounts))
        clickWhenShown(activity, activity.getString(R.string.screen_accounts_sign_in_existing))
        // Both must hold: the root has left the logged-in flow, and the onboarding screen shows
        // its sign-in action.
        waitUntil(activity) { rootFlow.currentNavTarget == RootFlowNode.NavTarget.NotLoggedInFlow && shows(activity.getString(R.string.screen_onboarding_sign_in)) }
        // The failure message carries the list of shown texts, so a failing run reports what was
        // on screen.
        assertTrue(activity.shownTexts().map { it.text }.toString(), shows(activity.getString(R.string.screen_onboarding_sign_in)))
    }

    /**
     * Lists the sessions the in-memory homeserver holds for the client's user id; a linked device
     * counts as done once its device id appears here.
     */
    private fun sessionsOf(client: RustMatrixClient) = InMemoryHomeserver.forServer("homeserver.example").sessionsOf(client.sessionId.value)

    @Test
    fun `a new phone scans the code shown here and its number is typed here, a new computer's code is scanned here and confirmed there`() {
        val client = signedInClient("link", store)
        openSettings()

        // A phone: it scans the QR code shown here, then shows its number, typed here.
        clickWhenShown(activity, activity.getString(R.string.screen_link_new_device_title))
        clickWhenShown(activity, activity.getString(R.string.screen_link_new_device_mobile))
        lateinit var flow: LinkNewDeviceFlowNode
        // The flow node appears only after navigation, so it is looked up inside the predicate on
        // each poll; after the wait, flow holds the node whose mobile step reached QrReady.
        waitUntil(activity) { flow = rootFlow.descendants().filterIsInstance<LinkNewDeviceFlowNode>().single(); flow.linkNewMobileHandler.linkMobileStep.value is LinkMobileStep.QrReady }
        val qrCode = (flow.linkNewMobileHandler.linkMobileStep.value as LinkMobileStep.QrReady).data
        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the QR data's string
        // turns back into the raw bytes the rendezvous scans.
        val phone = QrLoginRendezvous.scan(qrCode.toByteArray(Charsets.ISO_8859_1))
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        waitUntil(activity) { shows(activity.getString(R.string.screen_link_new_device_enter_number)) }
        // Types the phone's check code into the first editable text on screen, padded to two
        // digits: a code of 7 is typed as 07.
        activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString("%02d".format(phone.checkCode)))
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        // The linking node leaving the tree marks the end on this side; the phone's own session is
        // then awaited for at most one second.
        waitUntil(activity) { rootFlow.descendants().none { it is LinkNewDeviceFlowNode } }
        val phoneSession = runBlocking { withTimeout(1_000) { phone.awaitSession() } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().none { it is LinkNewDeviceFlowNode })
        assertTrue(sessionsOf(client).any { it.deviceId == phoneSession.deviceId })

        // A computer: its QR code, scanned here (read as the code's text), then the check code shown here is confirmed there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The computer's rendezvous is made on the same in-memory homeserver as the signed-in
        // client, and its new device is then looked for in sessionsOf(client).
        val computer = QrLoginRendezvous.create(InMemoryHomeserver.forServer("homeserver.example"))
        clickWhenShown(activity, activity.getString(R.string.screen_link_new_device_title))
        clickWhenShown(activity, activity.getString(R.string.screen_link_new_device_desktop))
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        waitUntil(activity) { shows(activity.getString(R.string.screen_link_new_device_scan_qr_code)) }
        // Instead of a camera image, the code's bytes are decoded with ISO-8859-1 into a string
        // and typed into the first editable field; the one-byte-per-char mapping keeps them
        // intact.
        activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString(String(computer.qrCode(intent = 0), Charsets.ISO_8859_1)))
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        // The code this screen shows must equal the computer's own check code padded to two
        // digits; the computer then confirms it on its side, which lets linking finish.
        val checkCode = "%02d".format(computer.checkCode)
        waitUntil(activity) { shows(checkCode) && shows(activity.getString(R.string.screen_link_new_device_check_code)) }
        computer.enterCheckCode(computer.checkCode)
        waitUntil(activity) { rootFlow.descendants().none { it is LinkNewDeviceFlowNode } }
        val computerSession = runBlocking { withTimeout(1_000) { computer.awaitSession() } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().none { it is LinkNewDeviceFlowNode })
        assertTrue(sessionsOf(client).any { it.deviceId == computerSession.deviceId })
    }
}
