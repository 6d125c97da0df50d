/*
 * One function class holds many unrelated zero-argument bodies, and the integer classId fixed at
 * construction picks which body invoke() runs. Some ids just return Unit. Several create fresh
 * MutableState holders with set initial values, one reads the uptime clock, and one returns an
 * enum count. Four ids build vector icons path by path, three of them stroked and one filled. Each
 * call constructs a new object, so a caller that needs one shared instance must remember or cache
 * the result itself. Ids outside 0..28 fall to the else branch and get a state holding null.
 */
package io.element.android.features.poll.impl.create

import android.os.SystemClock

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

import io.element.android.features.messages.impl.timeline.ComposeLocalTimelineEventRendererConfig
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.features.preferences.impl.admin.RoleFilter
import io.element.android.services.analytics.api.AnalyticsService

import java.util.ArrayList

// Shared function object; classId selects which body runs.
class CreatePollNodeLambda1(val classId: Int) : () -> Any? {
    /**
     * Selects classId 0, so invoke() on an instance built this way returns Unit.
     */
    constructor(service: AnalyticsService) : this(0)

    /**
     * The declared return type is Any?, so each caller casts the result to whatever its id
     * produces. A caller that casts to the wrong type fails at the cast site, not in here.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> return Unit

            1 -> return Unit

            2 -> return Unit

            3 -> {
                // Builds a new config value with fixed arguments on every call; two calls never
                // return the same instance.
                return ComposeLocalTimelineEventRendererConfig(false, null, 1.0f, true)
            }

            // Each call yields a new, independent holder, so two invocations of the same id never
            // share state.
            4 -> return mutableStateOf(null)

            5 -> return mutableStateOf(null)

            6 -> return Unit

            7 -> {
                // The viewport is 24×24 and the default size is 16dp square, so each viewport unit
                // maps to 16/24 ≈ 0.67dp.
                val builder = ImageVector.Builder(
                    name = "AcmeOutgoingSendingClock",
                    defaultWidth = 16.0.dp,
                    defaultHeight = 16.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                )
                val solidColor = SolidColor(Color.White)
                val pathNodes = ArrayList<PathNode>(32)
                // The path starts at (20.5, 12). Two half-circle arcs of radius 8.5 go left by 17
                // to (3.5, 12) and back again, forming a full circle centred at (12, 12). A single
                // arc cannot end on its own start point, which is why two are needed.
                pathNodes.add(PathNode.MoveTo(20.5f, 12.0f))
                pathNodes.add(PathNode.RelativeArcTo(8.5f, 8.5f, 0.0f, true, true, -17.0f, 0.0f))
                pathNodes.add(PathNode.RelativeArcTo(8.5f, 8.5f, 0.0f, true, true, 17.0f, 0.0f))
                // The hands are an open polyline: from (12, 7.5) down to (12, 12.2) near the
                // centre, then out to (15.4, 14.2).
                pathNodes.add(PathNode.MoveTo(12.0f, 7.5f))
                pathNodes.add(PathNode.LineTo(12.0f, 12.2f))
                pathNodes.add(PathNode.LineTo(15.4f, 14.2f))
                // This path is stroke-only, with round caps and joins. The 2.0 width is in
                // viewport units, about 1.33dp at the default 16dp size.
                builder.addPath(
                    pathData = pathNodes,
                    pathFillType = PathFillType.NonZero,
                    fill = null,
                    stroke = solidColor,
                    strokeLineWidth = 2.0f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 4.0f,
                )
                return builder.build()
            }

            8 -> {
                // The viewport is 20×16 and the default size is 16×14dp, so the two axes scale
                // differently: 0.8dp per unit horizontally and 0.875dp per unit vertically.
                val builder2 = ImageVector.Builder(
                    name = "AcmeOutgoingSentCheck",
                    defaultWidth = 16.0.dp,
                    defaultHeight = 14.0.dp,
                    viewportWidth = 20.0f,
                    viewportHeight = 16.0f,
                )
                val solidColor2 = SolidColor(Color.White)
                val pathNodes = ArrayList<PathNode>(32)
                // A single polyline of two segments: down-right to (7.6, 12.6), then up-right to
                // (16.5, 3.6).
                pathNodes.add(PathNode.MoveTo(3.5f, 8.6f))
                pathNodes.add(PathNode.LineTo(7.6f, 12.6f))
                pathNodes.add(PathNode.LineTo(16.5f, 3.6f))
                builder2.addPath(
                    pathData = pathNodes,
                    pathFillType = PathFillType.NonZero,
                    fill = null,
                    stroke = solidColor2,
                    strokeLineWidth = 2.1f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 4.0f,
                )
                return builder2.build()
            }

            9 -> {
                // The viewport is 24×16 and the default size is 20×14dp, so the scale is about
                // 0.83dp per unit horizontally and 0.875dp per unit vertically.
                val builder3 = ImageVector.Builder(
                    name = "AcmeOutgoingReadDoubleCheck",
                    defaultWidth = 20.0.dp,
                    defaultHeight = 14.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 16.0f,
                )
                val solidColor3 = SolidColor(Color.White)
                val pathNodes = ArrayList<PathNode>(32)
                // Two polylines of the same shape, the second shifted right by 5.6 at its start.
                // Each begins with its own MoveTo, so no line joins them.
                pathNodes.add(PathNode.MoveTo(2.0f, 8.6f))
                pathNodes.add(PathNode.LineTo(6.1f, 12.6f))
                pathNodes.add(PathNode.LineTo(14.6f, 3.8f))
                pathNodes.add(PathNode.MoveTo(7.6f, 8.6f))
                pathNodes.add(PathNode.LineTo(11.7f, 12.6f))
                pathNodes.add(PathNode.LineTo(21.2f, 3.6f))
                builder3.addPath(
                    pathData = pathNodes,
                    pathFillType = PathFillType.NonZero,
                    fill = null,
                    stroke = solidColor3,
                    strokeLineWidth = 2.1f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 4.0f,
                )
                return builder3.build()
            }

            10 -> {
                // Same 24×24 viewport and 16dp default size as the clock icon, but this path is
                // filled rather than stroked.
                val builder4 = ImageVector.Builder(
                    name = "AcmeOutgoingFailedExclamation",
                    defaultWidth = 16.0.dp,
                    defaultHeight = 16.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                )
                val solidColor4 = SolidColor(Color.White)
                val pathNodes = ArrayList<PathNode>(32)
                // The outer disc: two radius-10 arcs run from (12, 2) down to (12, 22) and back,
                // then the contour is closed.
                pathNodes.add(PathNode.MoveTo(12.0f, 2.0f))
                pathNodes.add(PathNode.RelativeArcTo(10.0f, 10.0f, 0.0f, true, false, 0.0f, 20.0f))
                pathNodes.add(PathNode.RelativeArcTo(10.0f, 10.0f, 0.0f, true, false, 0.0f, -20.0f))
                pathNodes.add(PathNode.Close)
                // A tapered bar from y 6.8 to y 13.8. It is 13.2 − 10.8 = 2.4 units wide at the
                // top and 12.9 − 11.1 = 1.8 at the bottom.
                pathNodes.add(PathNode.MoveTo(10.8f, 6.8f))
                pathNodes.add(PathNode.LineTo(13.2f, 6.8f))
                pathNodes.add(PathNode.LineTo(12.9f, 13.8f))
                pathNodes.add(PathNode.LineTo(11.1f, 13.8f))
                pathNodes.add(PathNode.Close)
                // A dot of radius 1.35 spanning y 15.6 to 18.3, built from two arcs like the disc.
                pathNodes.add(PathNode.MoveTo(12.0f, 15.6f))
                pathNodes.add(PathNode.RelativeArcTo(1.35f, 1.35f, 0.0f, true, true, 0.0f, 2.7f))
                pathNodes.add(PathNode.RelativeArcTo(1.35f, 1.35f, 0.0f, true, true, 0.0f, -2.7f))
                pathNodes.add(PathNode.Close)
                // With EvenOdd fill, the bar and the dot, which lie inside the disc, count as
                // holes whatever direction they are drawn in, so they show through the white fill.
                // The stroke width of 0 and the null stroke mean only the fill is painted.
                builder4.addPath(
                    pathData = pathNodes,
                    pathFillType = PathFillType.EvenOdd,
                    fill = solidColor4,
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                )
                return builder4.build()
            }

            11 -> return Unit

            12 -> return Unit

            13 -> return mutableStateOf(false)

            14 -> return mutableStateOf(false)

            15 -> return Unit

            16 -> return Unit

            // Returns milliseconds since boot, not counting deep sleep. Unlike wall-clock time it
            // does not jump when the user changes the clock, so differences between two readings
            // are stable.
            17 -> return SystemClock.uptimeMillis()

            18 -> return Unit

            19 -> return Unit

            // Wraps an empty factory map; each call creates a new wrapper.
            20 -> return TimelineItemPresenterFactories(emptyMap())

            // Returns a plain Float rather than a state holder.
            21 -> return 0.0f

            22 -> return mutableStateOf(PollFormState.Empty)

            23 -> return mutableStateOf(false)

            24 -> return mutableStateOf(false)

            25 -> return mutableStateOf(PollHistoryFilter.ONGOING)

            // Returns the number of filter values, not a holder, and follows the enum if entries
            // are added or removed.
            26 -> return PollHistoryFilter.entries.size

            27 -> return mutableStateOf(RoleFilter.ALL)

            28 -> return mutableStateOf("")

            else -> return mutableStateOf(null)
        }
    }
}
