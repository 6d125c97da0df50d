package io.element.android.features.home.impl.components

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.features.home.impl.HomeNavigationBarItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBottomBarTest {
    @Test
    fun `the bar shows its four tabs with the unread count, marks the current one and reports clicks`() {
        val clicks = mutableListOf<String>()
        val bar = BottomBarRecomposeLambda(
            HomeNavigationBarItem.People, null, 3, {}, { clicks += "chats" }, { clicks += "people" }, { clicks += "settings" }, Modifier, { clicks += "profile" },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { bar() }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        // Each text with the selection state and click of the tab holding it.
        val tabs = mutableMapOf<String, Pair<Boolean?, (() -> Boolean)?>>()
        fun walk(node: SemanticsNode, selected: Boolean?, click: (() -> Boolean)?) {
            val isSelected = node.config.getOrNull(SemanticsProperties.Selected) ?: selected
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { tabs[it.text] = isSelected to onClick }
            node.children.forEach { walk(it, isSelected, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, null, null)

        assertTrue(tabs.keys.containsAll(listOf("Chats", "People", "Settings", "Profile", "3")))
        assertEquals(true, tabs.getValue("People").first)
        assertEquals(false, tabs.getValue("Chats").first)
        tabs.getValue("Settings").second!!.invoke()
        tabs.getValue("Chats").second!!.invoke()
        assertEquals(listOf("settings", "chats"), clicks)
    }
}
