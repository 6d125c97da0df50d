/*
 * Builds the cover background as a CacheDrawScope callback. It creates three brushes from the
 * current size once per cache pass. It then returns a draw step that paints a diagonal gradient of
 * darkened base and accent colours, with a base-colour glow and an accent glow laid on top in that
 * order.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

private class TuBodyCoverBackground(
    private val baseColor: Color,
    private val accentColor: Color,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        // The gradient runs from the top-left corner to the bottom-right corner, so it follows the
        // current size.
        val surfaceBrush = Brush.linearGradient(
            listOf(
                darken(baseColor, 0.55f),
                darken(accentColor, 0.35f),
                darken(baseColor, 0.75f),
            ),
            start = Offset.Zero,
            end = Offset(scope.size.width, scope.size.height),
        )
        // On a 400 by 800 area, this glow is centred at (80, 240) with a radius of 240.
        val glowBrush = Brush.radialGradient(
            listOf(baseColor.copy(alpha = 0.55f), Color.Transparent),
            center = Offset(scope.size.width * 0.2f, scope.size.height * 0.3f),
            radius = scope.size.width * 0.6f,
        )
        // The accent glow sits near the top-right corner, at 85% across and 20% down, with a
        // radius of half the width.
        val accentBrush = Brush.radialGradient(
            listOf(accentColor.copy(alpha = 0.45f), Color.Transparent),
            center = Offset(scope.size.width * 0.85f, scope.size.height * 0.2f),
            radius = scope.size.width * 0.5f,
        )
        // The brushes are made outside onDrawBehind, so repeated draws reuse them until the cache
        // is rebuilt.
        return scope.onDrawBehind {
            drawRect(surfaceBrush)
            drawRect(glowBrush)
            drawRect(accentBrush)
        }
    }
}
