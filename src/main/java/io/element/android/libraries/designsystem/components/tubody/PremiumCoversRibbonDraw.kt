/*
 * Paints a cover of background, stars, a filled leaf path, a band and an accent path, in that
 * order, so leafAccent is drawn over both the band and the leaf.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

private class PremiumCoversRibbonDraw(
    private val background: Brush,
    private val stars: List<Pair<Offset, Float>>,
    private val leaf: Path,
    private val band: Brush,
    private val radius: Float,
    private val bandWidth: Float,
    private val leafAccent: Path,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            drawRect(brush = background)
            drawPremiumStars(stars, alpha = 0.9f)

            drawPath(path = leaf, color = Color(0xFF0B1B2B))
            // The band's top is at 0.8×radius and its height is 0.2×radius, so it ends at radius;
            // here radius sets the vertical extent.
            drawRect(
                brush = band,
                topLeft = Offset(0f, radius * 0.8f),
                size = Size(bandWidth, radius * 0.2f),
            )
            drawPath(path = leafAccent, color = Color(0xFF040B14))
        }
    }
}
