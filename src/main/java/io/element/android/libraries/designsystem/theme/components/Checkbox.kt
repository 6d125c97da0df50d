package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.compound.theme.ElementTheme

/** A check box in the accent colour. */
@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    androidx.compose.material3.Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(checkedColor = ElementTheme.colors.bgAccentRest),
    )
}

/**
 * [Checkbox] by its compiled form, for code that holds the composer; the colours and interaction
 * source given are the defaults ([defaults] bits 2 and 3 leave the modifier and enabled unset).
 */
@Suppress("UNUSED_PARAMETER")
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier?,
    enabled: Boolean,
    colors: Any?,
    interactionSource: Any?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    defaults: Int,
) {
    androidx.compose.runtime.ComposeUpdater.call(composer) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = if (defaults and 4 != 0) Modifier else modifier ?: Modifier,
            enabled = if (defaults and 8 != 0) true else enabled,
        )
    }
}
