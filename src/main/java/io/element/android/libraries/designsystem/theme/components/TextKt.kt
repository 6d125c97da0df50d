package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign

/** The text calls by their compiled names, for code that holds the composer. */
object TextKt {
    @JvmStatic
    @JvmName("Text_7emL0lc")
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
    ) = io.element.android.libraries.designsystem.theme.components.Text_7emL0lc(
        text, modifier, color, fontStyle, textAlign, overflow, softWrap, minLines, maxLines, onTextLayout, style, composer, changed, changed1, default,
    )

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
    ) = io.element.android.libraries.designsystem.theme.components.Text_7emL0lc(
        text, modifier, color, fontStyle, textAlign, overflow, softWrap, minLines, maxLines, onTextLayout, style, composer, changed, changed1, default,
    )
}
