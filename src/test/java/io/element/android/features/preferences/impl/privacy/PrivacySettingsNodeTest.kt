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
        val flow = PreferencesFlowNode(
            BuildContext.root(null), emptyList(), DefaultLockScreenEntryPoint(), DefaultNotificationTroubleShootEntryPoint(),
            DefaultOutgoingVerificationEntryPoint(), DefaultPushHistoryEntryPoint(), DefaultFileViewerEntryPoint(),
            DefaultMediaViewerEntryPoint(), DefaultLogoutEntryPoint(), DefaultOpenSourcesLicensesEntryPoint(),
            DefaultAccountDeactivationEntryPoint(),
        )
        val node = PrivacySettingsNode(
            BuildContext.root(null),
            listOf(`PreferencesFlowNode$resolve$privacyCallback$1`(flow)),
            PrivacySettingsPresenter(DefaultTuBodyPrivacyRepository(client, store, dispatchers), appStore, client.encryptionService),
        )
        val shown = showContent { node.View(Modifier) }.clicks()
        shown.getValue("Devices")!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val targets = (flow.navModel as BackStack<PreferencesFlowNode.NavTarget>).elements.value.map { it.key.navTarget }
        assertEquals(listOf(PreferencesFlowNode.NavTarget.Root, PreferencesFlowNode.NavTarget.ActiveDevices), targets)
    }
}
