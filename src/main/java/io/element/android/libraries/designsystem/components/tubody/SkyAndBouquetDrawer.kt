/*
 * Paints a skyline scene into a DrawScope: the sky, a sun on the horizon at y = height, a haloed
 * disc, then two rows of rectangles rising from the horizon. These are followed by small coloured
 * dots, the ground, and finally the reflections. Each call paints over the earlier ones, so the
 * leaves sit in front of the stems and the dots in front of both.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope

class SkyAndBouquetDrawer(
	private val skyBrush: LinearGradient,
	private val width: Float,
	private val height: Float,
	private val sunBrush: RadialGradient,
	private val unit: Float,
	private val totalHeight: Float,
	private val bouquet: Bouquet,
	private val groundBrush: LinearGradient
) : (DrawScope) -> Unit {
	override fun invoke(scope: DrawScope) {
		scope.drawRect(
			brush = skyBrush,
			size = Size(width, height)
		)
		// The sun is centred on the horizon with a radius of 0.6 × width, so it spills past both
		// side edges. The ground rect drawn later covers its lower half.
		scope.drawCircle(
			brush = sunBrush,
			radius = width * 0.6f,
			center = Offset(width * 0.5f, height)
		)
		// Halo and disc share a centre placed against totalHeight, not height, and the translucent
		// halo goes first.
		scope.drawCircle(
			Color(0x33F5D0FE),
			radius = 0.12f * unit,
			center = Offset(width * 0.78f, totalHeight * 0.18f)
		)
		scope.drawCircle(
			Color(0xFFF5D0FE),
			radius = 0.07f * unit,
			center = Offset(width * 0.78f, totalHeight * 0.18f)
		)

		(bouquet.stems as List<Building>).forEach { stem ->
			scope.drawRect(
				color = Color(0xFF1E1B4B),
				topLeft = Offset(stem.left, stem.top),
				size = Size(stem.width, height - stem.top)
			)
		}

		(bouquet.leaves as List<Building>).forEach { leaf ->
			scope.drawRect(
				color = Color(0xFF0D0A26),
				topLeft = Offset(leaf.left, leaf.top),
				size = Size(leaf.width, height - leaf.top)
			)
			// Each leaf rect runs from its top down to the horizon. A spire adds a triangle over
			// the middle 60% of the top edge plus a line above its tip: with width 10, the tip
			// sits 12 above the top and the line ends 17 above it.
			if (leaf.spire) {
				val spire = Path().apply {
					moveTo(leaf.left + leaf.width * 0.2f, leaf.top)
					lineTo(leaf.left + leaf.width / 2f, leaf.top - leaf.width * 1.2f)
					lineTo(leaf.left + leaf.width * 0.8f, leaf.top)
					close()
				}
				scope.drawPath(spire, color = Color(0xFF0D0A26))
				scope.drawLine(
					leaf.neon.copy(alpha = 0.9f),
					start = Offset(
						leaf.left + leaf.width / 2f,
						leaf.top - leaf.width * 1.2f
					),
					end = Offset(
						leaf.left + leaf.width / 2f,
						leaf.top - leaf.width * 1.7f
					),
					strokeWidth = unit * 0.004f
				)
			}
			// The same edge is drawn twice, first as a wide faint stroke and then as a thin
			// full-colour one on top.
			scope.drawLine(
				leaf.neon.copy(alpha = 0.3f),
				start = Offset(leaf.left, leaf.top),
				end = Offset(leaf.left + leaf.width, leaf.top),
				strokeWidth = 0.014f * unit
			)
			scope.drawLine(
				leaf.neon,
				start = Offset(leaf.left, leaf.top),
				end = Offset(leaf.left + leaf.width, leaf.top),
				strokeWidth = unit * 0.004f
			)
			scope.drawLine(
				leaf.neon.copy(alpha = 0.55f),
				start = Offset(leaf.left, leaf.top),
				end = Offset(leaf.left, height),
				strokeWidth = unit * 0.003f
			)
		}

		(bouquet.flowers as List<Pair<Offset, Color>>).forEach { dot ->
			scope.drawRect(
				color = dot.second.copy(alpha = 0.55f),
				topLeft = dot.first,
				size = Size(0.012f * unit, 0.008f * unit)
			)
		}

		// The ground fills from the horizon down to totalHeight, and the reflections are drawn
		// over it. With height 500 and a leaf top at 300, a reflection ends at y = 570.
		scope.drawRect(
			brush = groundBrush,
			topLeft = Offset(0f, height),
			size = Size(width, totalHeight - height)
		)

		// Reflections below the horizon, proportional to each building's height
		(bouquet.leaves as List<Building>).forEach { leaf ->
			scope.drawLine(
				color = leaf.neon.copy(alpha = 0.35f),
				start = Offset(leaf.left + leaf.width / 2f, height + 0.01f * unit),
				end = Offset(leaf.left + leaf.width / 2f, (height - leaf.top) * 0.35f + height),
				strokeWidth = leaf.width * 0.3f
			)
		}
	}
}
