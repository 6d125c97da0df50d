package io.element.android.call.ui

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallColors

/** Draws a solid `bgCanvas` circle, or (for any other [classId]) a 2dp `borderSpeakingAvatar` ring. */
internal class SpeakingPulsesLambda0(
    private val colors: ElementCallColors,
    private val classId: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        when (this.classId) {
            // Default radius is half the smaller side, so the filled circle touches the shorter
            // edges.
            0 -> drawScope.drawCircle(color = this.colors.bgCanvas)
            else -> {
                // This is the stroke width. A stroke is centred on its radius, so half of it falls
                // on each side.
                val ringDiameterPx = with(drawScope) { 2.dp.toPx() }
                // Inset the ring so the whole stroke stays inside the bounds.
                val ringRadiusPx = (drawScope.size.minDimension - ringDiameterPx) / 2f
                drawScope.drawCircle(
                    this.colors.borderSpeakingAvatar,
                    radius = ringRadiusPx,
                    style = Stroke(width = ringDiameterPx),
                )
            }
        }
    }
}
