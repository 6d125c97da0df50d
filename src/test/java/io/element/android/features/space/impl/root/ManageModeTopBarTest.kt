package io.element.android.features.space.impl.root

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManageModeTopBarTest {
    /** Each text on screen with whether its clickable node is enabled and its click action. */
    private fun render(lambda: SpaceViewLambda27): Map<String, Pair<Boolean, (() -> Boolean)?>> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { lambda.invoke(currentComposer, 0) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        val found = mutableMapOf<String, Pair<Boolean, (() -> Boolean)?>>()
        fun walk(node: SemanticsNode, enabled: Boolean, click: (() -> Boolean)?) {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            val isEnabled = enabled && node.config.getOrNull(SemanticsProperties.Disabled) == null
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { found[it.text] = isEnabled to onClick }
            node.children.forEach { walk(it, isEnabled, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, true, null)
        return found
    }

    @Test
    fun `the manage bar counts the picked rooms and removes them only when allowed`() {
        var removed = 0
        val none = render(SpaceViewLambda27(0, 0, Modifier, {}, { removed++ }, false))
        assertEquals(false, none.getValue("Remove").first)

        val two = render(SpaceViewLambda27(2, 0, Modifier, {}, { removed++ }, true))
        assertTrue("2 selected" in two)
        assertEquals(true, two.getValue("Remove").first)
        two.getValue("Remove").second!!.invoke()
        assertEquals(1, removed)
    }
}
