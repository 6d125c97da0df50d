/*
 * Draws the effects of one animated emoji onto a 64 by 64 bitmap through a Compose CanvasDrawScope
 * that wraps an Android canvas. It then counts the draw calls recorded by Robolectric's shadow
 * canvas. This pins how many circles and lines each emoji's effect issues when drawn with the
 * value 0.3.
 */
package io.element.android.libraries.emoji.api.animated

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.graphics.Canvas as AndroidCanvas

@RunWith(RobolectricTestRunner::class)
class TuBodyEmojiEffectsTest {
    private fun draw(emoji: TuBodyAnimatedEmoji): AndroidCanvas {
        val canvas = AndroidCanvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
        // Density 1 makes dp equal to pixels, so the 64 by 64 size given to the scope matches the
        // bitmap.
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(canvas), Size(64f, 64f)) {
            drawTuBodyEmojiEffects(emoji, 0.3f)
        }
        return canvas
    }

    @Test
    fun `the heart glows with three sparkles and the wave draws two strokes`() {
        val heart = shadowOf(draw(TuBodyAnimatedEmoji.Heart))
        // Four circles, the glow plus three sparkles as the test name says; the heart draws no
        // lines.
        assertEquals(4, heart.circlePaintHistoryCount)
        assertEquals(0, heart.linePaintHistoryCount)
        val wave = shadowOf(draw(TuBodyAnimatedEmoji.Wave))
        assertEquals(0, wave.circlePaintHistoryCount)
        assertEquals(2, wave.linePaintHistoryCount)
    }
}
