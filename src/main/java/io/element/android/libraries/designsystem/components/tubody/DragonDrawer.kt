/*
 * Paints a gold figure into a Compose DrawScope from geometry the caller computes beforehand: ring
 * radii, an outline path, spine segments and the inputs to headPoint. Everything happens in one
 * invoke call, in painter's order, so each later shape covers the earlier ones: backdrop, rings,
 * outline, spikes and flames, head, then eye.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * The class is itself a (DrawScope) -> Unit, so an instance can be passed wherever a draw lambda
 * is taken. invoke only reads these fields and builds its Paths and brushes anew on each call.
 */
class DragonDrawer(
	private val background: RadialGradient,
	private val radii: List<Float>,
	private val outline: Path,
	private val strokeScale: Float,
	private val sheen: LinearGradient,
	private val segments: ArrayList<Pair<Offset, Offset>>,
	private val anchor: Offset,
	private val origin: Offset,
	private val center: Offset,
	private val size: Float
) : (DrawScope) -> Unit {
	override fun invoke(scope: DrawScope) {
		scope.drawRect(background)

		// Ring alpha falls with the index rather than the radius: i = 0..4 gives 0.18, 0.14, 0.10,
		// 0.06 and 0.02.
		radii.forEachIndexed { i, r ->
			scope.drawCircle(
				Color(0xFFB7791F).copy(alpha = 0.18f - i * 0.04f),
				r,
				center,
				style = Stroke(width = size * 0.004f)
			)
		}

		// The wide translucent pass goes first and the sheen pass goes over it at two thirds of
		// that width. This leaves a halo of 0.25 × strokeScale on each side.
		scope.drawPath(
			outline,
			Color(0x66F5C542),
			style = Stroke(strokeScale * 1.5f, cap = StrokeCap.Round, join = StrokeJoin.Round)
		)
		scope.drawPath(
			outline,
			brush = sheen,
			style = Stroke(strokeScale, cap = StrokeCap.Round, join = StrokeJoin.Round)
		)

		// Each segment is a (position, direction) pair; spikes fan out sideways from it
		segments.forEachIndexed { i, segment ->
			val back = segment.second
			// side is back turned a quarter turn, so back (1, 0) gives side (0, 1). Every offset
			// below scales with back's length.
			val side = Offset(-back.y, back.x)
			val forward = segment.first + back * (0.15f * strokeScale)
			// The two lines form a chevron that meets at forward. With strokeScale 10, position
			// (0, 0) and back (1, 0), they run from (-2, 3.5) and (-2, -3.5) to (1.5, 0).
			scope.drawLine(
				color = Color(0xFF7A5410),
				start = segment.first + side * (0.35f * strokeScale) - back * (strokeScale * 0.2f),
				end = forward,
				strokeWidth = size * 0.006f,
				cap = StrokeCap.Round
			)
			scope.drawLine(
				color = Color(0xFF7A5410),
				start = segment.first - side * (0.35f * strokeScale) - back * (strokeScale * 0.2f),
				end = forward,
				strokeWidth = size * 0.006f,
				cap = StrokeCap.Round
			)

			// Flames appear only on even indices and only on the +side edge. Each one is a
			// triangle whose base lies 0.45 × strokeScale out along side, spanning -0.2 to +0.25
			// along back, with its tip 0.95 out.
			if (i % 2 == 0) {
				val flamePoint = segment.first + side * (strokeScale * 0.95f)
				val flame = Path().apply {
					moveTo(
						side.x * strokeScale * 0.45f + segment.first.x - back.x * strokeScale * 0.2f,
						side.y * strokeScale * 0.45f + segment.first.y - back.y * strokeScale * 0.2f
					)
					lineTo(flamePoint.x, flamePoint.y)
					lineTo(
						side.x * strokeScale * 0.45f + segment.first.x + back.x * strokeScale * 0.25f,
						side.y * strokeScale * 0.45f + segment.first.y + back.y * strokeScale * 0.25f
					)
					close()
				}
				scope.drawPath(flame, Color(0xFFE0A526))
			}
		}

		// tail is origin turned the same way as side. Each head vertex is one headPoint call with
		// a coefficient pair, and each call is made twice, once for x and once for y.
		val tail = Offset(-origin.y, origin.x)
		val body = Path().apply {
			moveTo(
				headPoint(anchor, origin, strokeScale, tail, -0.4f, 0.6f).x,
				headPoint(anchor, origin, strokeScale, tail, -0.4f, 0.6f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, 0.9f, 0.55f).x,
				headPoint(anchor, origin, strokeScale, tail, 0.9f, 0.55f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, 1.9f, 0.2f).x,
				headPoint(anchor, origin, strokeScale, tail, 1.9f, 0.2f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, 1.6f, -0.15f).x,
				headPoint(anchor, origin, strokeScale, tail, 1.6f, -0.15f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, 0.9f, -0.2f).x,
				headPoint(anchor, origin, strokeScale, tail, 0.9f, -0.2f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, 1.7f, -0.55f).x,
				headPoint(anchor, origin, strokeScale, tail, 1.7f, -0.55f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, 0.6f, -0.7f).x,
				headPoint(anchor, origin, strokeScale, tail, 0.6f, -0.7f).y
			)
			lineTo(
				headPoint(anchor, origin, strokeScale, tail, -0.4f, -0.6f).x,
				headPoint(anchor, origin, strokeScale, tail, -0.4f, -0.6f).y
			)
			close()
		}

		// The gradient starts at the first vertex (-0.4, 0.6) but ends at (1.9, -0.6), which
		// matches none of the eight vertices.
		scope.drawPath(
			body,
			brush = Brush.linearGradient(
				listOf(
					Color(0xFFFFF1B8),
					Color(0xFFF5C542),
					Color(0xFF9A6A12)
				),
				headPoint(anchor, origin, strokeScale, tail, -0.4f, 0.6f),
				headPoint(anchor, origin, strokeScale, tail, 1.9f, -0.6f)
			)
		)
		// The edge is stroked after the fill so that it stays on top of the gradient.
		scope.drawPath(body, Color(0xFF5A3D0A), style = Stroke(strokeScale * 0.06f, join = StrokeJoin.Round))
		scope.drawLine(
			Color(0xFFFFE7A3),
			start = headPoint(anchor, origin, strokeScale, tail, 0.1f, 0.55f),
			end = headPoint(anchor, origin, strokeScale, tail, -0.9f, 1.4f),
			strokeWidth = strokeScale * 0.12f,
			cap = StrokeCap.Round
		)
		scope.drawLine(
			Color(0xFFFFE7A3),
			start = headPoint(anchor, origin, strokeScale, tail, -0.1f, 0.5f),
			end = headPoint(anchor, origin, strokeScale, tail, -1.1f, 1f),
			strokeWidth = strokeScale * 0.09f,
			cap = StrokeCap.Round
		)

		// This curve is left open and is only ever stroked. It runs from (1.6, -0.3) to (1.2,
		// -2.1), with (2.4, -1.2) as its control point.
		val guide = Path().apply {
			moveTo(
				headPoint(anchor, origin, strokeScale, tail, 1.6f, -0.3f).x,
				headPoint(anchor, origin, strokeScale, tail, 1.6f, -0.3f).y
			)
			quadraticBezierTo(
				headPoint(anchor, origin, strokeScale, tail, 2.4f, -1.2f).x,
				headPoint(anchor, origin, strokeScale, tail, 2.4f, -1.2f).y,
				headPoint(anchor, origin, strokeScale, tail, 1.2f, -2.1f).x,
				headPoint(anchor, origin, strokeScale, tail, 1.2f, -2.1f).y
			)
		}
		scope.drawPath(guide, Color(0xCCFFE7A3), style = Stroke(strokeScale * 0.05f, cap = StrokeCap.Round))

		// The three discs share one centre and are drawn from largest to smallest (0.3, 0.13 and
		// 0.05 × strokeScale), so each smaller disc lands on top.
		val eyeCenter = headPoint(anchor, origin, strokeScale, tail, 0.75f, 0.25f)
		scope.drawCircle(Color(0x88FF6A00), strokeScale * 0.3f, eyeCenter)
		scope.drawCircle(Color(0xFFFFB020), strokeScale * 0.13f, eyeCenter)
		scope.drawCircle(Color.Black, strokeScale * 0.05f, eyeCenter)
	}
}
