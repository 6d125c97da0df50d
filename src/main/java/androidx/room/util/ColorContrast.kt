package androidx.room.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance

// App colour helpers that the minifier moved into this library package (callers import them
// from here).

/** The WCAG contrast ratio of two colours, from 1 (same) to 21 (black on white). */
private fun contrastRatio(first: Color, second: Color): Float {
    val a = first.luminance() + 0.05f
    val b = second.luminance() + 0.05f
    return if (a > b) a / b else b / a
}

/** Black or white, whichever reads better on this colour. */
fun Color.readableForeground(): Color =
    if (contrastRatio(Color.Black, this) >= contrastRatio(Color.White, this)) Color.Black else Color.White

/**
 * This colour, moved step by step toward black or white (whichever contrasts more with
 * [background]) until its contrast with [background] reaches [minRatio]; unchanged if it already
 * does.
 */
fun Color.withContrastAgainst(background: Color, minRatio: Float): Color {
    if (contrastRatio(this, background) >= minRatio) return this
    val target = background.readableForeground()
    for (step in 1..20) {
        val candidate = lerp(this, target, step / 20f)
        if (contrastRatio(candidate, background) >= minRatio) return candidate
    }
    return target
}
