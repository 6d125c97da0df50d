/*
 * Draws a setting's leading icon centred in a fixed 32 dp box, with its tint chosen from the
 * enabled and destructive flags.
 */
package io.element.android.libraries.designsystem.components.preferences.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon

/** The icon in front of a setting: red for a destructive one, greyed out when disabled. */
@Composable
fun PreferenceIcon(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isDestructive: Boolean = false,
) {
    // Order matters here: disabled is checked first, so a disabled destructive icon is greyed out,
    // not red.
    val tint = when {
        !enabled -> ElementTheme.colors.iconDisabled
        isDestructive -> ElementTheme.colors.iconCriticalPrimary
        else -> ElementTheme.colors.iconSecondary
    }
    Box(modifier = modifier.size(32.dp), contentAlignment = Alignment.Center) {
        Icon(imageVector = icon, contentDescription = null, tint = tint)
    }
}
