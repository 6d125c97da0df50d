/*
 * Draws growing, fading pulse circles, one per start timestamp in list, timed against the frame
 * time read from state. Each pulse is a translucent fill plus a thin ring of the same radius.
 */
package io.element.android.call.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * For every pulse start time in [list], draws a filled circle and a 1dp ring that grow from
 * [startRadius] to [endRadius] and fade in then out over 1.6 s.
 */
internal class SpeakingPulsesLambda3(
    private val startRadius: Dp,
    private val endRadius: Dp,
    private val list: SnapshotStateList<Long>,
    private val color: Color,
    private val state: MutableLongState,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // Both Dp values are halved, so startRadius and endRadius are treated as diameters.
        val startRadiusPx = with(drawScope) { startRadius.toPx() } / 2f
        val endRadiusPx = with(drawScope) { endRadius.toPx() } / 2f
        val stroke = Stroke(with(drawScope) { 1.dp.toPx() })
        for (startedAtNanos in this.list) {
            val tNow: Long = this.state.longValue - startedAtNanos
            // Elapsed nanos are scaled over 1.6 s and clamped, so 0.8 s gives 0.5. A start later
            // than the frame time gives 0.
            val progress = (tNow / 1.6E9f).coerceIn(0f, 1f)
            val rDrawn = (endRadiusPx - startRadiusPx) * progress + startRadiusPx
            // Alpha rises over the first tenth of progress, then falls linearly. Progress 0.05
            // gives 0.5 × 0.95 = 0.475, and progress 1 gives 0.
            val fadeIn = (progress / 0.1f).coerceAtMost(1f)
            val fadeOut = 1f - progress
            val ringAlpha = fadeOut * fadeIn
            // The fill peaks at 16% alpha and the ring at 10%.
            drawScope.drawCircle(this.color, radius = rDrawn, alpha = ringAlpha * 0.16f)
            drawScope.drawCircle(this.color, radius = rDrawn, alpha = ringAlpha * 0.1f, style = stroke)
        }
    }
}
