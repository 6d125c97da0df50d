package io.element.android.features.preferences.impl.admin.mail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdminMailboxActionsTest {
    @OptIn(ExperimentalLayoutApi::class)
    @Test
    fun `a suspended mailbox offers unblocking, no mail view without inspect rights, and each button runs its action`() {
        val clicks = mutableListOf<String>()
        val mailbox = TuBodyMailAdminMailbox(
            1, "@anna:chat.example", "anna", "anna", "anna@mail.example", 1L shl 30, 0, true, false, 50, 0, 0, 0, emptyList<Any>(), "admin", 0, 0,
        )
        val actions = AdminMailboxActions(
            false, { clicks += "view" }, { clicks += "quota" }, { clicks += "alias" }, mailbox,
            { clicks += "official" }, { clicks += "suspend" }, { clicks += "delete" },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { FlowRow { actions(this, currentComposer, 0) } }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        val buttons = mutableMapOf<String, (() -> Boolean)?>()
        fun walk(node: SemanticsNode, click: (() -> Boolean)?) {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { buttons[it.text] = onClick }
            node.children.forEach { walk(it, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, null)

        assertFalse("Просмотреть почту" in buttons)
        assertTrue(buttons.keys.containsAll(listOf("Квота", "Алиас", "Служебный", "Разблокировать", "Удалить")))
        buttons.getValue("Разблокировать")!!.invoke()
        buttons.getValue("Удалить")!!.invoke()
        assertEquals(listOf("suspend", "delete"), clicks)
    }
}
