/*
 * Shows the screen's top bar through material3's experimental TopAppBar with theme colours. The
 * slot overload forwards to material3. The String overload wraps the title in a one-line heading
 * Text and then calls the slot overload, so insets and colours follow the same path. The colour
 * default is built inside composition from ElementTheme, so it tracks theme changes.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import io.element.android.compound.theme.ElementTheme

/** The screen's top bar: title, back or menu button, actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = ElementTheme.colors.bgCanvasDefault,
        titleContentColor = ElementTheme.colors.textPrimary,
        navigationIconContentColor = ElementTheme.colors.iconPrimary,
        actionIconContentColor = ElementTheme.colors.iconPrimary,
    ),
) {
    // The default insets come from TopAppBarDefaults.windowInsets, which keeps the bar's content
    // clear of the status bar. Passing empty insets lets the content draw under it.
    androidx.compose.material3.TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
    )
}

/** A top bar with a one-line text title. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = ElementTheme.colors.bgCanvasDefault,
        titleContentColor = ElementTheme.colors.textPrimary,
        navigationIconContentColor = ElementTheme.colors.iconPrimary,
        actionIconContentColor = ElementTheme.colors.iconPrimary,
    ),
) {
    // A title longer than the bar is cut to one line and ends with an ellipsis. The title Text is
    // given no colour, so it takes the title content colour from the bar's colours.
    TopAppBar(
        title = { Text(text = title, style = ElementTheme.typography.fontHeadingSmMedium, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
    )
}
