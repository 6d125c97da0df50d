/*
 * Paints prebuilt spring and love scenes onto a canvas. Both drawers are function objects taking a
 * DrawScope. Their gradients, paths and point lists are built elsewhere and passed in through the
 * constructor, so invoke only paints them in a fixed back-to-front order. BlossomSceneDrawer
 * carries its tree in a Bouquet, reading stems as branch segments and leaves as blossom dots,
 * which match the Triples that blossomBranchGrow appends.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform

/** Draws a sky, sun, hills, meadow flowers and a blossoming branch. */
class BlossomSceneDrawer(
    private val sky: LinearGradient,
    private val extent: Float,
    private val sunCenter: Offset,
    private val farHill: AndroidPath,
    private val middleHill: AndroidPath,
    private val nearHill: AndroidPath,
    private val flowers: ArrayList<Triple<Offset, Float, Color>>,
    private val tree: Bouquet,
) : (DrawScope) -> Unit {
    /**
     * The casts are unchecked. tree.stems must hold branch Triples and tree.leaves blossom
     * Triples, or iteration throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: DrawScope) {
        // Painting order sets the layering: sky, the faint halo around sunCenter then its core,
        // hills from far to near so nearer hills overlap, meadow flowers, then branches, and
        // finally blossoms over the branches.
        with(scope) {
            drawRect(sky)
            drawCircle(Color(0x66FFF3B0), extent * 0.2f, sunCenter)
            drawCircle(Color(0xFFFFF7D6), extent * 0.09f, sunCenter)
            drawPath(farHill, Color(0xFFA7DCA0))
            drawPath(middleHill, Color(0xFF79C473))
            drawPath(nearHill, Color(0xFF4FA457))
            for ((center, radius, color) in flowers) {
                drawCircle(color, radius, center)
            }
            // The third element of each Triple is the stroke width, so each branch thickness is
            // used directly as pixels.
            for ((start, end, width) in tree.stems as List<Triple<Offset, Offset, Float>>) {
                drawLine(Color(0xFF6B4226), start, end, width, StrokeCap.Round)
            }
            for ((center, radius, color) in tree.leaves as List<Triple<Offset, Float, Color>>) {
                drawCircle(color, radius, center)
            }
        }
    }
}

/** Draws a glowing background with sparkles, a large outlined heart and small tilted hearts. */
class LoveSceneDrawer(
    private val background: LinearGradient,
    private val firstGlow: RadialGradient,
    private val secondGlow: RadialGradient,
    private val sparkles: ArrayList<Triple<Offset, Float, Color>>,
    private val hearts: ArrayList<Triple<Offset, Float, Int>>,
    private val heartCenter: Offset,
    private val heartScale: Float,
    private val heart: AndroidPath,
) : (DrawScope) -> Unit {
    /**
     * Layers stack as background, two radial glows, sparkles, the large heart, then the small
     * hearts on top.
     */
    override fun invoke(scope: DrawScope) {
        with(scope) {
            drawRect(background)
            drawRect(firstGlow)
            drawRect(secondGlow)
            for ((center, radius, color) in sparkles) {
                drawCircle(color, radius, center)
            }
            // heart is in unit coordinates and scaled by heartScale, so the 0.012 stroke width is
            // scaled too; with heartScale 200 the outline is 2.4 pixels wide.
            withTransform({
                translate(heartCenter.x, heartCenter.y)
                scale(heartScale, heartScale, Offset.Zero)
            }) {
                drawPath(heart, Color(0x40F9A8D4))
                drawPath(heart, Color(0x66FFFFFF), style = Stroke(width = 0.012f))
            }
            // index picks the palette color cyclically and sets the tilt: even hearts lean -14°
            // and odd ones 12°. heartSize scales the unit path to pixels.
            for ((position, heartSize, index) in hearts) {
                withTransform({
                    translate(position.x, position.y)
                    rotate(if (index % 2 == 0) -14f else 12f, Offset.Zero)
                    scale(heartSize, heartSize, Offset.Zero)
                }) {
                    drawPath(heart, heartColors[index % heartColors.size].copy(alpha = 0.55f))
                }
            }
        }
    }
}
