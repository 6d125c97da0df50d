@file:JvmName("TextComposables")

package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import io.element.android.libraries.designsystem.utils.runComposable

/** Text in the theme's style: the colour defaults to the content colour of the surface. */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier,
        color = color,
        style = style,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}

/** Annotated text (links, spans) in the theme's style. */
@Composable
fun Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier,
        color = color,
        style = style,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout ?: {},
    )
}

/**
 * [Text] for code that holds the composer: the arguments in the order text, modifier, colour,
 * font style, alignment, overflow, soft wrap, min lines, max lines, layout callback, style, then
 * the composer, the changed flags and the mask of arguments left at their default.
 * Null, 0 and unspecified arguments, and those flagged in [default], take the default.
 */
fun Text_7emL0lc(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontStyle: FontStyle?,
    textAlign: TextAlign?,
    overflow: Int,
    softWrap: Boolean,
    minLines: Int,
    maxLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) {
    val textColor = if (default and 0b100 != 0) Color.Unspecified else Color(color.toULong())
    composer.runComposable {
        Text(
            text = text,
            modifier = modifier ?: Modifier,
            color = textColor,
            style = (style ?: LocalTextStyle.current).let { if (fontStyle != null) it.copy(fontStyle = fontStyle) else it },
            textAlign = textAlign,
            overflow = overflowOf(overflow),
            softWrap = if (default and 0b1000000 != 0) true else softWrap,
            maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines,
            minLines = if (minLines <= 0) 1 else minLines,
            onTextLayout = onTextLayout,
        )
    }
}

/** The same call with the colour as a [Color]. */
fun Text_7emL0lc(
    text: String,
    modifier: Modifier?,
    color: Color,
    fontStyle: FontStyle?,
    textAlign: TextAlign?,
    overflow: Int,
    softWrap: Boolean,
    minLines: Int,
    maxLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = Text_7emL0lc(
    text, modifier, color.value.toLong(), fontStyle, textAlign, overflow, softWrap, minLines, maxLines, onTextLayout, style,
    composer, changed, changed1, if (color.isUnspecified()) default or 0b100 else default and 0b100.inv(),
)

/** [Text_7emL0lc] under its plain name. */
fun Text(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontStyle: FontStyle?,
    textAlign: TextAlign?,
    overflow: Int,
    softWrap: Boolean,
    minLines: Int,
    maxLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = Text_7emL0lc(text, modifier, color, fontStyle, textAlign, overflow, softWrap, minLines, maxLines, onTextLayout, style, composer, changed, changed1, default)

/** [Text_7emL0lc] under its plain name, with the colour as a [Color]. */
fun Text(
    text: String,
    modifier: Modifier?,
    color: Color,
    fontStyle: FontStyle?,
    textAlign: TextAlign?,
    overflow: Int,
    softWrap: Boolean,
    minLines: Int,
    maxLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = Text_7emL0lc(text, modifier, color, fontStyle, textAlign, overflow, softWrap, minLines, maxLines, onTextLayout, style, composer, changed, changed1, default)

private fun Color.isUnspecified() = this == Color.Unspecified

/** The overflow by its stored number: 1 clip, 2 ellipsis, 3 visible; anything else clips. */
internal fun overflowOf(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    4 -> TextOverflow.StartEllipsis
    5 -> TextOverflow.MiddleEllipsis
    else -> TextOverflow.Clip
}
