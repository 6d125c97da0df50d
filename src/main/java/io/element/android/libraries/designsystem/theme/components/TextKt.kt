package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.ComposeUpdater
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

    /**
     * [Switch] by its compiled form: bit N of [default] leaves parameter N (modifier 2, enabled 3,
     * colours 4) to its default; [interactionSource] is not used by the design-system switch.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Switch(
        checked: Boolean,
        onCheckedChange: Function1<*, *>?,
        modifier: Modifier?,
        enabled: Boolean,
        colors: SwitchColors?,
        interactionSource: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        val onChange = (onCheckedChange as ((Boolean) -> Any?)?)?.let { { value: Boolean -> it(value); Unit } }
        ComposeUpdater.call(composer) {
            val resolvedModifier = if (default and 4 != 0 || modifier == null) Modifier else modifier
            val resolvedEnabled = default and 8 != 0 || enabled
            if (default and 16 != 0 || colors == null) {
                Switch(checked, onChange, resolvedModifier, resolvedEnabled)
            } else {
                Switch(checked, onChange, resolvedModifier, resolvedEnabled, colors)
            }
        }
    }
}
