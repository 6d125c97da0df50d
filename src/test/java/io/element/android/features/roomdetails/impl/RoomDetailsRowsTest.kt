package io.element.android.features.roomdetails.impl

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomDetailsRowsTest {
    private fun state(canShowKnockRequests: Boolean) = RoomDetailsState(
        roomName = "Lunch",
        memberCount = 3,
        hasMemberVerificationViolations = false,
        pinnedMessagesCount = 2,
        canShowKnockRequests = canShowKnockRequests,
        knockRequestsCount = 1,
        displayRolesAndPermissionsSettings = false,
    )

    /** The texts of every semantics node of the screen with the click action of its clickable ancestor. */
    private fun render(rows: RoomDetailsViewKtExternalSyntheticLambda8): List<Pair<String, (() -> Boolean)?>> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Column { rows.invoke(null, currentComposer, 1) } }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        val found = mutableListOf<Pair<String, (() -> Boolean)?>>()
        fun walk(node: SemanticsNode, click: (() -> Boolean)?) {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { found += it.text to onClick }
            node.children.forEach { walk(it, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, null)
        return found
    }

    @Test
    fun `the members row shows the count, opens the members, and join requests show only when allowed`() {
        var opened = 0
        val shown = render(RoomDetailsViewKtExternalSyntheticLambda8(state(canShowKnockRequests = true), { opened++ }, {}, {}))
        val texts = shown.map { it.first }
        assertTrue(texts.containsAll(listOf("People", "3", "Requests to join", "1")))
        shown.first { it.first == "People" }.second!!.invoke()
        assertEquals(1, opened)

        val withoutKnocks = render(RoomDetailsViewKtExternalSyntheticLambda8(state(canShowKnockRequests = false), {}, {}, {})).map { it.first }
        assertFalse("Requests to join" in withoutKnocks)
    }

    @Test
    fun `the media group lists media, pinned messages with their count, and polls`() {
        val texts = render(RoomDetailsViewKtExternalSyntheticLambda8({}, state(canShowKnockRequests = false), {}, {})).map { it.first }
        assertEquals(listOf("Media and files", "Pinned messages", "2", "Polls"), texts)
    }
}
