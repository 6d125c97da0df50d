/*
 * Paints a layered cover scene into a DrawScope from geometry, brushes and paths that are all
 * passed in, so each call only issues draw commands. Layers go back to front: background and
 * stars, the halo, ring and two small circles around center, the leaf path, a band across the
 * bottom with five reflection lines, then the bouquet's flowers, stems and leaves. Each later
 * layer covers the ones before it.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Implements (DrawScope) -> Unit, so an instance can be passed wherever a draw lambda is expected.
 * The band's vertical position follows scale, the line and circle sizes follow radius, and the
 * reflection stroke follows strokeScale.
 */
private class PremiumCoversBouquetDraw(
    private val background: Brush,
    private val stars: List<Pair<Offset, Float>>,
    private val halo: Brush,
    private val radius: Float,
    private val center: Offset,
    private val ring: Brush,
    private val leafPath: Path,
    private val band: Brush,
    private val scale: Float,
    private val bandWidth: Float,
    private val strokeScale: Float,
    private val bouquet: Bouquet,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            drawRect(brush = background)
            drawPremiumStars(stars, alpha = 0.8f)

            // The halo is 2.6 times radius, so it extends well past the ring, and it is drawn
            // first so the ring sits on top of it.
            drawCircle(brush = halo, radius = radius * 2.6f, center = center)
            drawCircle(brush = ring, radius = radius, center = center)
            drawCircle(color = Color(0x22A78BFA), radius = radius * 0.18f, center = center + Offset(radius * 0.3f, -radius * 0.2f))
            drawCircle(color = Color(0x1FA78BFA), radius = radius * 0.12f, center = center + Offset(-radius * 0.35f, radius * 0.3f))

            drawPath(path = leafPath, color = Color(0xFF2A0F4A))
            // The band starts at 0.82×scale and is 0.18×scale tall, so it ends exactly at scale.
            // With scale 1000 it spans y 820 to 1000 and x 0 to bandWidth.
            drawRect(
                brush = band,
                topLeft = Offset(0f, scale * 0.82f),
                size = Size(bandWidth, scale * 0.18f),
            )

            // Reflection lines on the band
            for (i in 0 until 5) {
                // For i from 0 to 4, y steps from 0.85×scale to 0.97×scale, inside the band. The
                // half-width shrinks 0.8, 0.68, 0.56, 0.44, 0.32 times radius; with radius 100
                // that is 80 down to 32, and each line is centered on center.x.
                val y = (i.toFloat() * 0.03f + 0.85f) * scale
                val width = (0.8f - i.toFloat() * 0.12f) * radius
                drawLine(
                    color = Color(0x88F5D0FE),
                    start = Offset(center.x - width, y),
                    end = Offset(center.x + width, y),
                    strokeWidth = strokeScale * 0.006f,
                )
            }

            // Flowers are read as (center, radius) pairs and drawn before the stems, so the stems
            // overlap them.
            for ((flowerCenter, flowerRadius) in bouquet.flowers as List<Pair<Offset, Float>>) {
                drawCircle(color = Color(0x33F472B6), radius = flowerRadius, center = flowerCenter)
            }

            for ((start, end, width) in bouquet.stems as List<Triple<Offset, Offset, Float>>) {
                drawLine(
                    color = Color(0xFF2A0D33),
                    start = start,
                    end = end,
                    strokeWidth = width,
                    cap = StrokeCap.Round,
                )
            }

            // Leaves carry their own colour and are drawn last, over the stems.
            for ((leafCenter, leafRadius, col) in bouquet.leaves as List<Triple<Offset, Float, Color>>) {
                drawCircle(color = col, radius = leafRadius, center = leafCenter)
            }
        }
    }
}
