package io.element.android.features.messages.impl.deletion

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
import io.element.android.libraries.matrix.api.core.EventId
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeleteMessagesDialogTest {
    /** The texts of the dialog on screen with the click of the element holding each; "checkbox" for the box. */
    private fun shownTexts(canDeleteForEveryone: Boolean, onConfirm: (Boolean) -> Unit): Map<String, (() -> Boolean)?> {
        val state = DeleteMessagesDialogState(
            persistentListOf(EventId("\$a"), EventId("\$b"), EventId("\$c")), canDeleteForEveryone, isDm = false, recipientName = null,
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DeleteMessagesDialog(state, onConfirm, onDismiss = {}) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(ShadowDialog.getLatestDialog().window!!.decorView)) { views ->
            views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<RootForTest>().first()
        val texts = mutableMapOf<String, (() -> Boolean)?>()
        fun walk(node: SemanticsNode, click: (() -> Boolean)?) {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts[it.text] = onClick }
            if (node.config.getOrNull(SemanticsProperties.ToggleableState) != null) texts["checkbox"] = onClick
            node.children.forEach { walk(it, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, null)
        return texts
    }

    @Test
    fun `deleting several messages for everyone needs the box ticked, and is never offered without the right`() {
        val confirmed = mutableListOf<Boolean>()
        val allowed = shownTexts(canDeleteForEveryone = true) { confirmed += it }
        assertTrue(allowed.keys.containsAll(listOf("Delete 3 messages", "Delete 3 messages? This cannot be undone.", "Delete for everyone")))
        allowed.getValue("Delete")!!.invoke()
        allowed.getValue("checkbox")!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        allowed.getValue("Delete")!!.invoke()

        val refused = shownTexts(canDeleteForEveryone = false) { confirmed += it }
        assertTrue("Delete for everyone" !in refused.keys && "checkbox" !in refused.keys)
        refused.getValue("Delete")!!.invoke()
        assertEquals(listOf(false, true, false), confirmed)
    }
}
