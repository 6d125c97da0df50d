package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.list.ListItemContent

/**
 * [ListItem] for code that holds the composer, in its compiled parameter order: modifier,
 * supporting text, leading and trailing content, style, enabled, always clickable, click, the
 * headline (a composer lambda), then the composer, the changed flags and the mask of arguments
 * left at their default (bit 5: enabled).
 */
fun ListItem(
    modifier: Modifier?,
    supportingContent: Function2<Composer, Int, Unit>?,
    leadingContent: ListItemContent?,
    trailingContent: ListItemContent?,
    style: ListItemStyle?,
    enabled: Boolean,
    alwaysClickable: Boolean,
    onClick: (() -> Unit)?,
    headlineContent: Function2<Composer, Int, Unit>,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    ComposeUpdater.call(composer) {
        ListItem(
            headlineContent = { headlineContent(androidx.compose.runtime.currentComposer, 0) },
            modifier = modifier ?: Modifier,
            supportingContent = supportingContent?.let { content -> { content(androidx.compose.runtime.currentComposer, 0) } },
            leadingContent = leadingContent,
            trailingContent = trailingContent,
            style = style ?: ListItemStyle.Default,
            enabled = if (default and 0x20 != 0) true else enabled,
            alwaysClickable = alwaysClickable,
            onClick = onClick,
        )
    }
}
