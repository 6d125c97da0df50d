/*
 * Wraps material3's Switch and replaces only the checked and unchecked track colours with theme
 * colours.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.compound.theme.ElementTheme

/** An on/off switch in the accent colour. */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SwitchColors = SwitchDefaults.colors(
        checkedTrackColor = ElementTheme.colors.bgAccentRest,
        uncheckedTrackColor = ElementTheme.colors.bgSubtlePrimary,
    ),
) {
    // The default colours are read from ElementTheme during composition. Colours the caller does
    // not override come from SwitchDefaults.
    androidx.compose.material3.Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, enabled = enabled, colors = colors)
}
