package io.element.android.features.preferences.impl.vpn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccess
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccount
import io.element.android.libraries.tubodyvpn.TuBodyVpnLimits
import io.element.android.libraries.tubodyvpn.TuBodyVpnServer
import io.element.android.libraries.tubodyvpn.TuBodyVpnSnapshot
import io.element.android.libraries.tubodyvpn.TuBodyVpnTraffic
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Disconnected`
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TuBodyVpnViewTest {
    private fun state(access: TuBodyVpnAccess, events: MutableList<TuBodyVpnEvent>) = TuBodyVpnState(
        TuBodyVpnSnapshot(`TuBodyVpnConnection$Disconnected`.INSTANCE, null, TuBodyVpnTraffic(), null),
        TuBodyVpnAccount(access, true, true, TuBodyVpnLimits(10, 50, 3), 0L, 0, null, TuBodyVpnServer("de", "Germany", "Berlin", "203.0.113.7"), true),
        false, false, 0L, false, false, null,
    ) { events += it }

    /** The click of the power button (found by its description), or null when it is disabled. */
    private fun powerClick(state: TuBodyVpnState): (() -> Boolean)? {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TuBodyVpnView(state, {}) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { "Turn VPN on or off" in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
                ?: node.children.firstNotNullOfOrNull(::find)
        val button = find(root.semanticsOwner.unmergedRootSemanticsNode)!!
        return button.config.getOrNull(SemanticsActions.OnClick)?.action?.takeIf { button.config.getOrNull(SemanticsProperties.Disabled) == null }
    }

    @Test
    fun `with an active account the power button asks to connect`() {
        val events = mutableListOf<TuBodyVpnEvent>()
        powerClick(state(TuBodyVpnAccess.ACTIVE, events))!!.invoke()
        assertEquals(listOf<TuBodyVpnEvent>(TuBodyVpnEvent.OnToggleConnect(true)), events)
    }

    @Test
    fun `an account over its quota cannot start the tunnel`() {
        assertEquals(null, powerClick(state(TuBodyVpnAccess.QUOTA_EXCEEDED, mutableListOf())))
    }
}
