package io.element.android.features.messages.impl.appearance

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
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomAlertsViewTest {
    private class Row(val texts: List<String>, val click: () -> Boolean)

    @Test
    fun `the mute left shows as the shortest option covering it, and a choice is sent as an event`() {
        val events = mutableListOf<RoomAlertsEvent>()
        val mutedFor7Hours = RoomAlertPreferences(NotificationSound.SystemDefault, null, System.currentTimeMillis() + 7 * 3_600_000L)
        val state = RoomAlertsState(mutedFor7Hours, isMuted = true, isBusy = false, failed = false, previewUri = null, eventSink = { events += it })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { RoomAlertsView(state) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        val rows = mutableListOf<Row>()
        fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { rows += Row(texts(node), it) }
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        fun row(title: String) = rows.first { title in it.texts }

        assertEquals(RoomMute.MUTED_8_HOURS, mutedFor7Hours.mute)
        assertEquals(RoomMute.UNMUTED, mutedFor7Hours.copy(mutedUntil = System.currentTimeMillis() - 1).mute)
        row("Mute for 1 day").click()
        row("Not muted").click()
        assertEquals(listOf(RoomAlertsEvent.SetMute(RoomMute.MUTED_1_DAY), RoomAlertsEvent.SetMute(RoomMute.UNMUTED)), events)
    }
}
