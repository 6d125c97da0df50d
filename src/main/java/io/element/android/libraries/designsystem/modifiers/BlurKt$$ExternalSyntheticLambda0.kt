package io.element.android.libraries.designsystem.modifiers

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * The draw step of [CornerBorderModifierFactory]: the content, then an L-shaped mark of [color]
 * ([strokeWidth] px thick, each arm [cornerLength] px long) on each of its four corners, as a
 * frame around a scanning area.
 */
class `BlurKt$$ExternalSyntheticLambda0`(
    private val color: Long,
    private val strokeWidth: Float,
    private val cornerLength: Float,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            drawContent()
            val stroke = Color(color.toULong())
            val half = strokeWidth / 2
            val right = size.width - half
            val bottom = size.height - half
            fun line(from: Offset, to: Offset) = drawLine(stroke, from, to, strokeWidth, StrokeCap.Square)
            // Top left, top right, bottom left, bottom right: a horizontal then a vertical arm.
            line(Offset(half, half), Offset(half + cornerLength, half))
            line(Offset(half, half), Offset(half, half + cornerLength))
            line(Offset(right, half), Offset(right - cornerLength, half))
            line(Offset(right, half), Offset(right, half + cornerLength))
            line(Offset(half, bottom), Offset(half + cornerLength, bottom))
            line(Offset(half, bottom), Offset(half, bottom - cornerLength))
            line(Offset(right, bottom), Offset(right - cornerLength, bottom))
            line(Offset(right, bottom), Offset(right, bottom - cornerLength))
        }
    }
}
