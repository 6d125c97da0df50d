/*
 * Draws a line chart as a function object on a DrawScope. It takes the vertical range from
 * fixedMax or from the data, draws four horizontal grid lines in lineColor, then builds a stroke
 * path and a closed fill path over the leading values that the progress state reveals. The fill is
 * painted first, the accent-brushed line over it, and a haloed dot marks the last revealed point.
 * progress is read inside invoke, so each change to it redraws the chart.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private class AdminLineChartDrawer(
    private val fixedMax: Float?,
    private val values: List<Float>,
    private val lineColor: Color,
    private val fillBrush: Brush,
    private val accent: AdminAccent,
    private val haloColor: Color,
    private val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // With fixedMax the range starts at 0 and the data's extremes are ignored; without it,
        // values.min() throws on an empty list.
        val minRaw = fixedMax?.let { 0f } ?: values.min()
        val maxRaw = fixedMax ?: values.max()
        val min = minRaw
        // Keep a range of at least 1 so the ratio below never divides by zero.
        val max = if (maxRaw < min + 1f) min + 1f else maxRaw
        val pad = 6f
        val h = scope.size.height
        val w = scope.size.width

        // Four lines are spaced evenly from pad to h - pad; for h = 106 they fall at y = 6, 37.3,
        // 68.7 and 100.
        for (i in 0..3) {
            val y = pad + (h - 2f * pad) * i / 3f
            scope.drawLine(
                color = lineColor,
                start = Offset(0f, y),
                end = Offset(w, y),
                strokeWidth = 1f,
            )
        }

        val stepXPx = w / (values.size - 1).toFloat()
        fun yPx(v: Float): Float {
            // Screen y grows downward, so min maps to h - pad and max to pad.
            val ratio = (v - min) / (max - min)
            return h - pad - ratio * (h - 2f * pad)
        }
        fun xPx(i: Int): Float = i * stepXPx

        // For 10 values and progress 0.45 this gives 4 points. The floor of 2 keeps at least one
        // segment, and coerceIn throws when there are fewer than 2 values.
        val revealEnd = (progress.value * values.size).toInt().coerceIn(2, values.size)

        val linePath = Path()
        val fillPath = Path()
        for (i in 0 until revealEnd) {
            val x = xPx(i)
            val y = yPx(values[i])
            when (i) {
                0 -> {
                    linePath.moveTo(x, y)
                    // The fill starts on the bottom edge under the first point, then follows the
                    // line; the steps below drop it back to the bottom and close it.
                    fillPath.moveTo(x, h)
                    fillPath.lineTo(x, y)
                }
                else -> {
                    linePath.lineTo(x, y)
                    fillPath.lineTo(x, y)
                }
            }
        }
        val lastX = xPx(revealEnd - 1)
        fillPath.lineTo(lastX, h)
        fillPath.close()

        scope.drawPath(fillPath, brush = fillBrush)

        scope.drawPath(
            path = linePath,
            brush = accent.horizontal,
            style = Stroke(
                width = scope.run { 3.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

        // The halo is drawn before the smaller accent dot, so the dot sits on top of it.
        val last = values[revealEnd - 1]
        val lpx = xPx(revealEnd - 1)
        val lpy = yPx(last)
        val halo = haloColor
        scope.drawCircle(
            color = halo,
            radius = scope.run { 7.dp.toPx() },
            center = Offset(lpx, lpy),
        )
        scope.drawCircle(
            color = accent.main,
            radius = scope.run { 3.5.dp.toPx() },
            center = Offset(lpx, lpy),
        )
    }
}
