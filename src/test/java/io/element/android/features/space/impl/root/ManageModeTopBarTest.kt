/*
 * Renders the manage-mode top bar produced by SpaceViewLambda27 and checks its Remove action. With
 * 0 picked and the last flag false, Remove is shown disabled. With 2 picked and the flag true, it
 * reads "2 selected", Remove is enabled, and clicking it calls the remove callback exactly once.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent

@RunWith(RobolectricTestRunner::class)
class ManageModeTopBarTest {
    /** Each text on screen with whether its clickable node is enabled and its click action. */
    private fun render(lambda: SpaceViewLambda27): Map<String, Pair<Boolean, (() -> Boolean)?>> =
        showContent { lambda.invoke(currentComposer, 0) }.associate { it.text to (it.enabled to it.onClick) }

    @Test
    fun `the manage bar counts the picked rooms and removes them only when allowed`() {
        var removed = 0
        val none = render(SpaceViewLambda27(0, 0, Modifier, {}, { removed++ }, false))
        assertEquals(false, none.getValue("Remove").first)

        val two = render(SpaceViewLambda27(2, 0, Modifier, {}, { removed++ }, true))
        assertTrue("2 selected" in two)
        assertEquals(true, two.getValue("Remove").first)
        // The click action is invoked directly, so the count checks the callback and not any touch
        // handling.
        two.getValue("Remove").second!!.invoke()
        assertEquals(1, removed)
    }
}
