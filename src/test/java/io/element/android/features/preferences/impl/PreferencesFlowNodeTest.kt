/*
 * Checks three parts of the preferences flow without any session graph. An assisted factory, built
 * with 4 and a delegate factory, yields the node of that delegate or fails on a cast. The entry
 * point's initial targets map onto nav targets, and those targets come back from a parcel. The
 * labs node takes the flow's callback from its plugins and draws its screen.
 */
package io.element.android.features.preferences.impl

import android.os.Looper
import android.os.Parcel
import com.bumble.appyx.core.modality.BuildContext
import dev.zacsweers.metro.Provider
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.preferences.api.PreferencesEntryPoint
import io.element.android.features.preferences.impl.about.AboutNode
import io.element.android.features.preferences.impl.about.AboutPresenter
import io.element.android.features.preferences.impl.labs.`LabsNodeAssistedFactory$Impl`
import io.element.android.features.signedout.impl.SignedOutNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.Modifier
import io.element.android.features.deactivation.impl.DefaultAccountDeactivationEntryPoint
import io.element.android.features.licenses.impl.DefaultOpenSourcesLicensesEntryPoint
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.logout.impl.DefaultLogoutEntryPoint
import io.element.android.features.preferences.impl.labs.LabsNode
import io.element.android.features.preferences.impl.labs.LabsPresenter
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.fileviewer.DefaultFileViewerEntryPoint
import io.element.android.libraries.troubleshoot.impl.DefaultNotificationTroubleShootEntryPoint
import io.element.android.libraries.troubleshoot.impl.history.DefaultPushHistoryEntryPoint
import io.element.android.tests.showContent

@RunWith(RobolectricTestRunner::class)
class PreferencesFlowNodeTest {
    @Test
    fun `the settings node factory builds the node its id names, over a delegate of the kind that id reads`() {
        // Over LogoutNode's MetroFactory, with a provider of AboutPresenter, create gives an
        // AboutNode, as the assertion checks.
        val about = `LabsNodeAssistedFactory$Impl`(4, LogoutNode.MetroFactory(Provider { AboutPresenter() }))
            .create(BuildContext.root(null), emptyList<Any>())
        assertTrue(about is AboutNode)
        // The same 4 over SignedOutNode's MetroFactory fails with a ClassCastException when create
        // runs.
        assertThrows(ClassCastException::class.java) {
            `LabsNodeAssistedFactory$Impl`(4, SignedOutNode.MetroFactory(Provider { AboutPresenter() }))
                .create(BuildContext.root(null), emptyList<Any>())
        }
        // Runs the work that building the nodes queued on the main looper, so that it does not
        // reach the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the flow opens at the entry point's target, and its targets come back from a parcel`() {
        // With no initial target, the flow opens at Root.
        assertEquals(PreferencesFlowNode.NavTarget.Root, null.toNavTarget())
        assertEquals(NotificationSettings, PreferencesEntryPoint.InitialTarget.NotificationSettings.toNavTarget())
        // The troubleshoot target opens PushRules with both of its arguments null.
        assertEquals(PreferencesFlowNode.NavTarget.PushRules(null, null), PreferencesEntryPoint.InitialTarget.NotificationTroubleshoot.toNavTarget())

        // Both targets go into one parcel, one after the other, and must be read back in the same
        // order.
        val parcel = Parcel.obtain()
        val target = PreferencesFlowNode.NavTarget.EditDefaultNotificationSetting(inRoomModal = true)
        target.writeToParcel(parcel, 0)
        NotificationSettings.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it is reset to 0 before the
        // reads.
        parcel.setDataPosition(0)
        assertEquals(target, PreferencesFlowNode.NavTarget.EditDefaultNotificationSetting.CREATOR.createFromParcel(parcel))
        assertEquals(NotificationSettings, NotificationSettings.CREATOR.createFromParcel(parcel))
        // Gives the parcel back to the pool once both reads are done.
        parcel.recycle()
    }

    @Test
    fun `the labs node takes the flow's callback and draws the labs screen, and refuses to exist without it`() {
        // Builds the flow from the default entry points, with no plugins; here it serves only as
        // the owner of the callback.
        val flow = PreferencesFlowNode(
            BuildContext.root(null), emptyList(), DefaultLockScreenEntryPoint(), DefaultNotificationTroubleShootEntryPoint(),
            DefaultOutgoingVerificationEntryPoint(), DefaultPushHistoryEntryPoint(), DefaultFileViewerEntryPoint(),
            DefaultMediaViewerEntryPoint(), DefaultLogoutEntryPoint(), DefaultOpenSourcesLicensesEntryPoint(),
            DefaultAccountDeactivationEntryPoint(),
        )
        // A feature flag service with no flags, over a debug build.
        val presenter = LabsPresenter(DefaultFeatureFlagService(emptySet(), BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)))
        // Without a callback among its plugins, the labs node fails already in its constructor.
        assertThrows(RuntimeException::class.java) { LabsNode(BuildContext.root(null), emptyList<Any>(), presenter) }
        // The plugin list holds `PreferencesFlowNode$resolve$callback$3` made over the flow, which
        // the node takes as its callback.
        val labs = LabsNode(BuildContext.root(null), listOf(`PreferencesFlowNode$resolve$callback$3`(flow)), presenter)
        // Composes the node's view and collects the text of every shown item.
        val texts = showContent { labs.View(Modifier) }.map { it.text }
        shadowOf(Looper.getMainLooper()).idle()
        // On failure, the message lists every text that was shown.
        assertTrue(texts.toString(), "Labs" in texts)
    }
}
