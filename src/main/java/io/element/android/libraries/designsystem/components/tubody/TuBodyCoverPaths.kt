/*
 * Draws a cover with a gradient background, then a radial glow, and then each given path on top.
 * Every path is first filled with a faint light blue and then outlined in a stronger cyan, so the
 * outline sits over its own fill.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

private class TuBodyCoverPaths(
    private val background: LinearGradient,
    private val glow: RadialGradient,
    private val paths: List<AndroidPath>,
    private val strokeBase: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(background)
        scope.drawRect(glow)
        // Later paths are drawn over earlier ones. The stroke width is 0.6% of strokeBase, so a
        // strokeBase of 1000 gives a 6px outline.
        paths.forEach { path ->
            scope.drawPath(
                path = path,
                color = Color(0xFFBAE6FD).copy(alpha = 0.10f),
                style = androidx.compose.ui.graphics.drawscope.Fill,
            )
            scope.drawPath(
                path = path,
                color = Color(0xFF67E8F9).copy(alpha = 0.55f),
                style = Stroke(width = strokeBase * 0.006f),
            )
        }
    }
}
