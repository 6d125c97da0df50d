/*
 * Draws a signature reaction's glyph on a Canvas of the given size, handing the key, a phase and
 * two gradient brushes to the drawer. While animating, an infinite transition named after the key
 * moves the phase linearly from 0 to 1 over 1400 ms, then jumps back to 0 and repeats. When not
 * animating, the phase stays at 0. The second overload takes a composer, which must not be null,
 * and runs the composable form through ComposeUpdater.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A signature reaction's glyph, drawn for [key] at [size]. While [isAnimating], one loop of the
 * phase runs every 1.4 s and the glyph pulses; otherwise it stands still at phase 0.
 */
@Composable
fun TuBodySignatureReactionIcon(
    key: String,
    size: Dp,
    isAnimating: Boolean,
    modifier: Modifier = Modifier,
) {
    // The transition is created only inside this branch, so it leaves composition when isAnimating
    // turns false and starts again from phase 0 when it turns back on.
    val phase = if (isAnimating) {
        val transition = rememberInfiniteTransition("tubody_rx_$key")
        // With linear easing the phase is 0.5 at 700 ms, and at 1400 ms it restarts at 0.
        val animated by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 1400, easing = LinearEasing), RepeatMode.Restart),
            label = "phase",
        )
        animated
    } else {
        0f
    }
    // remember with no keys builds each brush once, so the per-frame recompositions driven by the
    // phase reuse the same gradients.
    val fillBrush = remember { Brush.linearGradient(listOf(Color(0xFFF472B6), Color(0xFFEC4899), Color(0xFFA855F7))) }
    val boltBrush = remember { Brush.linearGradient(listOf(Color(0xFFFEF08A), Color(0xFFFACC15), Color(0xFFF59E0B))) }
    Canvas(
        modifier = modifier.size(size),
        onDraw = TuBodySignatureReactionIconDrawer(key, phase, isAnimating, isAnimating, fillBrush, boltBrush),
    )
}

/** [TuBodySignatureReactionIcon] for code that holds the composer. */
fun TuBodySignatureReactionIcon(
    key: String,
    size: Dp,
    isAnimating: Boolean,
    modifier: Modifier,
    composer: Composer?,
    changed: Int,
) {
    // A null composer throws IllegalArgumentException here, before anything is drawn.
    ComposeUpdater.call(requireNotNull(composer)) { TuBodySignatureReactionIcon(key, size, isAnimating, modifier) }
}
