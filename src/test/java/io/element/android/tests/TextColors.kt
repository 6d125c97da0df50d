/*
 * Finds the colour a given text is drawn in. It first settles the main looper and draws the window
 * once. It then searches each Compose root's unmerged semantics tree, depth first, for the first
 * node whose Text holds exactly that string. The colour is read from the style of that node's
 * first text layout.
 */
package io.element.android.tests

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import org.robolectric.Shadows.shadowOf

/** The colour [text] is drawn in, in this activity's window (null when it does not show). */
fun ComponentActivity.textColorOf(text: String): Color? {
    // Runs the pending main-looper tasks so that recomposition is done before the draw.
    shadowOf(Looper.getMainLooper()).idle()
    // Under Robolectric's native graphics the texts are laid out again when the window is drawn.
    window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    // Walks the view tree level by level: each step gives the children of the previous level, and
    // the walk ends when a level has none.
    val roots = generateSequence(listOf<View>(window.decorView)) { views ->
        views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() }
    }.flatten().filterIsInstance<RootForTest>()
    fun find(node: SemanticsNode): Color? {
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
            val layouts = mutableListOf<TextLayoutResult>()
            node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
            // Gives null when the node offers no text layout action or that action adds no result.
            return layouts.firstOrNull()?.layoutInput?.style?.color
        }
        // Children are searched in order, and the first match found wins.
        return node.children.firstNotNullOfOrNull(::find)
    }
    return roots.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
}
