/*
 * Wraps material3's icon button so its content defaults to the theme's primary icon colour, or to
 * the disabled icon colour when not enabled.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.compound.theme.ElementTheme

/** A round touch target around an icon; the icon takes the secondary icon colour. */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(
        contentColor = ElementTheme.colors.iconPrimary,
        disabledContentColor = ElementTheme.colors.iconDisabled,
    ),
    content: @Composable () -> Unit,
) {
    // A caller-supplied colors value replaces both theme defaults. When enabled is false,
    // material3 ignores clicks and draws the content in disabledContentColor.
    androidx.compose.material3.IconButton(onClick = onClick, modifier = modifier, enabled = enabled, colors = colors, content = content)
}
