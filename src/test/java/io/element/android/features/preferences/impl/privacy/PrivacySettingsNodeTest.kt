/*
 * Two UI tests of the privacy settings screen under Robolectric. The first builds the preferences
 * flow node and a privacy settings node whose callback is tied to that flow. It renders the node,
 * clicks the Devices row and reads the flow's back stack to see the devices screen pushed above
 * the root. The second starts the app on its home screen, clicks through Settings, the privacy
 * screen and the online status dropdown, and picks the nobody audience. It then polls a separate
 * privacy repository until the server reports that audience.
 */
package io.element.android.features.preferences.impl.privacy

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.deactivation.impl.DefaultAccountDeactivationEntryPoint
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutEntryPoint
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.features.preferences.impl.`PreferencesFlowNode$resolve$privacyCallback$1`
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.impl.privacy.DefaultTuBodyPrivacyRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.fileviewer.DefaultFileViewerEntryPoint
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.troubleshoot.impl.DefaultNotificationTroubleShootEntryPoint
import io.element.android.libraries.troubleshoot.impl.history.DefaultPushHistoryEntryPoint
import io.element.android.tests.clicks
import ua.tubody.messenger.R
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking
import io.element.android.x.waitUntil
import io.element.android.x.launchOnHome
import io.element.android.x.clickWhenShown
import io.element.android.x.ElementXApplication
import io.element.android.tests.shownTexts
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.tests.showContent
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrivacySettingsNodeTest {
    @Test
    fun `the privacy node hands the devices row to the settings flow, which opens the devices screen`() {
        LocalServer.start()
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        val client = signedInClient("privacynode", store)
        val appStore = DefaultAppPreferencesStore(
            BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
            DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()),
        )
        // The flow node gets an empty plugin list and default entry points; only its navigation
        // model is inspected later.
        val flow = PreferencesFlowNode(
            BuildContext.root(null), emptyList(), DefaultLockScreenEntryPoint(), DefaultNotificationTroubleShootEntryPoint(),
            DefaultOutgoingVerificationEntryPoint(), DefaultPushHistoryEntryPoint(), DefaultFileViewerEntryPoint(),
            DefaultMediaViewerEntryPoint(), DefaultLogoutEntryPoint(), DefaultOpenSourcesLicensesEntryPoint(),
            DefaultAccountDeactivationEntryPoint(),
        )
        // The node's only callback is built around flow, so a row click in the privacy view ends
        // up on flow's back stack.
        val node = PrivacySettingsNode(
            BuildContext.root(null),
            listOf(`PreferencesFlowNode$resolve$privacyCallback$1`(flow)),
            PrivacySettingsPresenter(DefaultTuBodyPrivacyRepository(client, store, dispatchers), appStore, client.encryptionService),
        )
        // clicks() maps each shown text to its click action. getValue throws if "Devices" is not
        // shown, and !! fails if the text has no action.
        val shown = showContent { node.View(Modifier) }.clicks()
        shown.getValue("Devices")!!.invoke()
        // Idling runs the queued navigation before the back stack is read.
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val targets = (flow.navModel as BackStack<PreferencesFlowNode.NavTarget>).elements.value.map { it.key.navTarget }
        // Root is the flow's starting target; the click must push ActiveDevices on top and nothing
        // else.
        assertEquals(listOf(PreferencesFlowNode.NavTarget.Root, PreferencesFlowNode.NavTarget.ActiveDevices), targets)
    }

    @Test
    fun `an audience picked from the online status dropdown of the settings' privacy screen is stored`() {
        var client: RustMatrixClient? = null
        // The callback hands over the signed-in client, which is kept for building the repository
        // below.
        val (controller, _) = launchOnHome { client = it }
        val activity = controller.get()
        // Each step clicks a text once it is shown; the later labels come from string resources,
        // so they match the app's locale.
        clickWhenShown(activity, "Settings")
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_privacy))
        clickWhenShown(activity, activity.getString(R.string.screen_privacy_online_status))
        // The dropdown's menu (a popup) lists the audiences.
        val nobody = activity.getString(R.string.screen_privacy_audience_nobody)
        // The menu items exist only once the dropdown popup opens, so the test waits for the
        // nobody label before clicking it.
        waitUntil(activity) { activity.shownTexts().any { it.text == nobody } }
        activity.shownTexts().first { it.text == nobody }.onClick!!.invoke()

        // The session store comes from the application's graph, so the repository uses the same
        // stored session as the running app.
        val store = RuntimeEnvironment.getApplication().let { (it as ElementXApplication).appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore }
        val privacy = DefaultTuBodyPrivacyRepository(client!!, store, CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        // The choice is saved to the server after the click, so each attempt refreshes from the
        // server and the loop retries until the refresh succeeds and reports NOBODY.
        waitUntil(activity) { runBlocking { privacy.refresh() }.isSuccess && privacy.settingsFlow.value.onlineVisibility == TuBodyPrivacyAudience.NOBODY }
        assertEquals(TuBodyPrivacyAudience.NOBODY, privacy.settingsFlow.value.onlineVisibility)
        // Destroying the controller shuts down the launched activity.
        controller.destroy()
    }
}
