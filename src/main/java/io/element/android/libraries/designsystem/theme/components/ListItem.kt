/*
 * Builds a settings-style row on material3's ListItem. The headline and supporting colours are
 * picked from enabled and style, and the headline gets the large body text style. A click modifier
 * is added only when onClick is set. Leading and trailing ListItemContent are drawn through
 * View(). The container is transparent, so the row shows the surface behind it.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.list.ListItemContent

/**
 * A settings-style row. When [onClick] is set the whole row is clickable; a disabled row shows
 * its text in the disabled colour and ignores clicks, unless [alwaysClickable].
 */
@Composable
fun ListItem(
    headlineContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    supportingContent: @Composable (() -> Unit)? = null,
    leadingContent: ListItemContent? = null,
    trailingContent: ListItemContent? = null,
    style: ListItemStyle = ListItemStyle.Default,
    enabled: Boolean = true,
    alwaysClickable: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Order decides the colour: disabled wins over style. For example, enabled=false with
    // style=Destructive gives textDisabled, not the critical colour.
    val headlineColor = when {
        !enabled -> ElementTheme.colors.textDisabled
        style == ListItemStyle.Destructive -> ElementTheme.colors.textCriticalPrimary
        style == ListItemStyle.Primary -> ElementTheme.colors.textActionAccent
        else -> ElementTheme.colors.textPrimary
    }
    // Without onClick, no clickable is added, so the row has no ripple or click handling. With
    // alwaysClickable, a disabled row still takes clicks while its text keeps the disabled colour.
    val clickModifier = if (onClick != null) Modifier.clickable(enabled = enabled || alwaysClickable, onClick = onClick) else Modifier
    // The caller's modifier comes first and the click is chained after it, so the whole row is the
    // click target.
    androidx.compose.material3.ListItem(
        headlineContent = {
            CompositionLocalProvider(androidx.compose.material3.LocalTextStyle provides ElementTheme.typography.fontBodyLgRegular) {
                // The large body style is provided as LocalTextStyle around headlineContent, so a
                // Text inside it uses that style unless it sets its own.
                headlineContent()
            }
        },
        modifier = modifier.then(clickModifier),
        supportingContent = supportingContent,
        leadingContent = leadingContent?.let { { it.View() } },
        trailingContent = trailingContent?.let { { it.View() } },
        colors = ListItemDefaults.colors(
            containerColor = Color.Transparent,
            headlineColor = headlineColor,
            supportingColor = if (enabled) ElementTheme.colors.textSecondary else ElementTheme.colors.textDisabled,
        ),
    )
}
