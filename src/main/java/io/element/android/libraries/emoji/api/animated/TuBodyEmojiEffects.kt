package io.element.android.libraries.emoji.api.animated

import androidx.compose.material3.BottomSheetLambda3
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws the effects behind an animated emoji's glyph at [phase] (0 to 1 over one loop): the
 * minifier merged this drawing into the shared lambda holder, under branch 7.
 */
fun DrawScope.drawTuBodyEmojiEffects(emoji: TuBodyAnimatedEmoji, phase: Float) {
    BottomSheetLambda3(phase, 7, emoji).invoke(this)
}
