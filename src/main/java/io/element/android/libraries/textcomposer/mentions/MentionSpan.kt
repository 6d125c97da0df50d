/*
 * Draws a mention as a pill in place of the characters it covers. The background width comes from
 * getSize, and the text is drawn over it.
 */
package io.element.android.libraries.textcomposer.mentions

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** A mention pill over a user or room id of the text: [displayText] on a rounded background. */
class MentionSpan(
    val id: String,
    var displayText: String,
    var textColor: Int,
    var backgroundColor: Int,
) : ReplacementSpan() {
    /**
     * Half the text size is added as margin; for example, text 100 px wide at size 40 gives 120.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(displayText) + paint.textSize / 2).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = getSize(paint, text, start, end, null).toFloat()
        // The paint is shared with the rest of the line, so its colour is restored at the end.
        val color = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), paint.textSize / 2, paint.textSize / 2, paint)
        paint.color = textColor
        canvas.drawText(displayText, x + paint.textSize / 4, y.toFloat(), paint)
        paint.color = color
    }
}
