/*
 * Draws the home bottom bar through BottomBarRecomposeLambda, with People current and 3 passed as
 * the unread count, then reads each text's selection state and click. Clicking Settings and then
 * Chats must call the matching callbacks in that order.
 */
package io.element.android.features.home.impl.components

import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.HomeNavigationBarItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent

@RunWith(RobolectricTestRunner::class)
class HomeBottomBarTest {
    @Test
    fun `the bar shows its four tabs with the unread count, marks the current one and reports clicks`() {
        val clicks = mutableListOf<String>()
        val bar = BottomBarRecomposeLambda(
            HomeNavigationBarItem.People, null, 3, {}, { clicks += "chats" }, { clicks += "people" }, { clicks += "settings" }, Modifier, { clicks += "profile" },
        )
        // Each text with the selection state and click of the tab holding it.
        val tabs = showContent { bar() }.associate { it.text to (it.selected to it.onClick) }

        // The unread count is drawn as its own text, 3.
        assertTrue(tabs.keys.containsAll(listOf("Chats", "People", "Settings", "Profile", "3")))
        assertEquals(true, tabs.getValue("People").first)
        assertEquals(false, tabs.getValue("Chats").first)
        // Clicks go through the tabs' onClick, so the recorded order is the click order.
        tabs.getValue("Settings").second!!.invoke()
        tabs.getValue("Chats").second!!.invoke()
        assertEquals(listOf("settings", "chats"), clicks)
    }
}
