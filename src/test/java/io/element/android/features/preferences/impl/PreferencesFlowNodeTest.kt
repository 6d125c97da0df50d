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

@RunWith(RobolectricTestRunner::class)
class PreferencesFlowNodeTest {
    @Test
    fun `the settings node factory builds the node its id names, over a delegate of the kind that id reads`() {
        val about = `LabsNodeAssistedFactory$Impl`(4, LogoutNode.MetroFactory(Provider { AboutPresenter() }))
            .create(BuildContext.root(null), emptyList<Any>())
        assertTrue(about is AboutNode)
        assertThrows(ClassCastException::class.java) {
            `LabsNodeAssistedFactory$Impl`(4, SignedOutNode.MetroFactory(Provider { AboutPresenter() }))
                .create(BuildContext.root(null), emptyList<Any>())
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the flow opens at the entry point's target, and its targets come back from a parcel`() {
        assertEquals(PreferencesFlowNode.NavTarget.Root, null.toNavTarget())
        assertEquals(NotificationSettings, PreferencesEntryPoint.InitialTarget.NotificationSettings.toNavTarget())
        assertEquals(PreferencesFlowNode.NavTarget.PushRules(null, null), PreferencesEntryPoint.InitialTarget.NotificationTroubleshoot.toNavTarget())

        val parcel = Parcel.obtain()
        val target = PreferencesFlowNode.NavTarget.EditDefaultNotificationSetting(inRoomModal = true)
        target.writeToParcel(parcel, 0)
        NotificationSettings.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(target, PreferencesFlowNode.NavTarget.EditDefaultNotificationSetting.CREATOR.createFromParcel(parcel))
        assertEquals(NotificationSettings, NotificationSettings.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
