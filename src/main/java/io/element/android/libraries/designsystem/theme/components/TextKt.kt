/*
 * Holds JVM-static entry points for callers that hold a Composer and pass flattened arguments with
 * bitmasks of defaulted parameters. The two Text_7emL0lc functions forward to the top-level
 * versions, which decode colour, overflow and line counts. Switch and TopAppBar decode their own
 * default bits, replace null or flagged arguments with the composable's defaults, and call the
 * composable inside the given composer.
 */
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
    /**
     * The Long colour is forwarded unchanged. The top-level version treats bit 0b100 of default as
     * "colour left unspecified".
     */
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
        // Wraps the untyped callback as a Boolean handler that drops the result. The cast is
        // unchecked, so a callback expecting another argument type fails only when it is called. A
        // null callback stays null.
        val onChange = (onCheckedChange as ((Boolean) -> Any?)?)?.let { { value: Boolean -> it(value); Unit } }
        ComposeUpdater.call(composer) {
            // Bit 4 selects the default modifier. Example: default 20 (16 + 4) gives the default
            // modifier, the passed enabled value and the default colours.
            val resolvedModifier = if (default and 4 != 0 || modifier == null) Modifier else modifier
            // The default for enabled is true, so the flag forces true rather than reading the
            // argument.
            val resolvedEnabled = default and 8 != 0 || enabled
            // Leaving colours out lets Switch build its own accent-track default.
            if (default and 16 != 0 || colors == null) {
                Switch(checked, onChange, resolvedModifier, resolvedEnabled)
            } else {
                Switch(checked, onChange, resolvedModifier, resolvedEnabled, colors)
            }
        }
    }

    /**
     * The top bar with a text title ([TopAppBar]) in its compiled form: [navigationIcon] is
     * composable content, [actions] content of the row scope; bit 1 of [default] leaves the
     * modifier, bit 4 the window insets and bit 5 the colours to their defaults.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun TopAppBar(
        title: String,
        modifier: Modifier?,
        navigationIcon: androidx.compose.runtime.internal.ComposableLambda?,
        actions: androidx.compose.runtime.internal.ComposableLambda?,
        windowInsets: androidx.compose.foundation.layout.WindowInsets?,
        colors: androidx.compose.material3.TopAppBarColors?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        ComposeUpdater.call(composer) {
            // Bit 16 or a null value selects TopAppBarDefaults.windowInsets.
            val insets = if (default and 16 != 0 || windowInsets == null) {
                androidx.compose.material3.TopAppBarDefaults.windowInsets
            } else {
                windowInsets
            }
            // Bit 32 or null rebuilds the same canvas and icon colours as the composable's own
            // default, read from the theme at this point.
            val barColors = if (default and 32 != 0 || colors == null) {
                androidx.compose.material3.TopAppBarDefaults.topAppBarColors(
                    containerColor = io.element.android.compound.theme.ElementTheme.colors.bgCanvasDefault,
                    titleContentColor = io.element.android.compound.theme.ElementTheme.colors.textPrimary,
                    navigationIconContentColor = io.element.android.compound.theme.ElementTheme.colors.iconPrimary,
                    actionIconContentColor = io.element.android.compound.theme.ElementTheme.colors.iconPrimary,
                )
            } else {
                colors
            }
            // The modifier falls back only when it is null; no default bit is read for it. The
            // lambdas are invoked with the current composer and changed flags of 0, and actions
            // receives the row scope as its receiver. A null lambda composes nothing.
            TopAppBar(
                title = title,
                modifier = modifier ?: Modifier,
                navigationIcon = { navigationIcon?.invoke(androidx.compose.runtime.currentComposer, 0) },
                actions = { actions?.invoke(this, androidx.compose.runtime.currentComposer, 0) },
                windowInsets = insets,
                colors = barColors,
            )
        }
    }
}
