/*
 * Picks its body by classId: each of four stroked status icons is built anew on every call, and 17
 * reads the current time. invoke returns Any, so callers must cast the result to ImageVector or
 * Long. Every icon goes through statusVector, which sets the viewport to the same size in units as
 * the icon in dp, so one path unit is one dp. All icons share a black stroke 1.6 wide with round
 * caps and joins. Any other classId throws IllegalStateException.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Merged no-argument lambda holder; `classId` picks the body. 7 to 10: the outgoing status icons
 * (clock, single check, double check, error exclamation); 17: the wall clock in milliseconds.
 */
class `CreatePollNode$$ExternalSyntheticLambda1`(private val classId: Int) : () -> Any {
    override fun invoke(): Any = when (classId) {
        7 -> statusVector("Clock", 14f) {
            // Dial and hands.
            moveTo(7f, 1.5f)
            // Two half-circle arcs of radius 5.5, one going 11 down and one coming 11 back up,
            // close a full dial centred at (7, 7).
            arcToRelative(5.5f, 5.5f, 0f, true, true, 0f, 11f)
            arcToRelative(5.5f, 5.5f, 0f, true, true, 0f, -11f)
            moveTo(7f, 4f)
            lineTo(7f, 7f)
            lineTo(9.2f, 8.4f)
        }
        8 -> statusVector("SingleCheck", 15f) {
            moveTo(2.5f, 7.5f)
            lineTo(5.8f, 10.6f)
            lineTo(12.5f, 3.6f)
        }
        9 -> statusVector("DoubleCheck", 18f) {
            moveTo(1.5f, 7.5f)
            lineTo(4.8f, 10.6f)
            lineTo(11.5f, 3.6f)
            moveTo(8.6f, 10.2f)
            lineTo(9.2f, 10.6f)
            lineTo(16.5f, 3.6f)
        }
        10 -> statusVector("ErrorExclamation", 15f, height = 15f) {
            moveTo(7.5f, 1.5f)
            arcToRelative(6f, 6f, 0f, true, true, 0f, 12f)
            arcToRelative(6f, 6f, 0f, true, true, 0f, -12f)
            moveTo(7.5f, 4.5f)
            lineTo(7.5f, 8.2f)
            // A segment only 0.1 long, drawn with round caps 1.6 wide, shows as the exclamation's
            // dot.
            moveTo(7.5f, 10.4f)
            lineTo(7.5f, 10.5f)
        }
        17 -> System.currentTimeMillis()
        else -> throw IllegalStateException("No lambda body $classId")
    }

    private fun statusVector(
        name: String,
        width: Float,
        height: Float = 14f,
        pathBuilder: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit,
    ): ImageVector = ImageVector.Builder(
        name = name,
        defaultWidth = width.dp,
        defaultHeight = height.dp,
        viewportWidth = width,
        viewportHeight = height,
    ).path(
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 1.6f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        pathBuilder = pathBuilder,
    ).build()
}
