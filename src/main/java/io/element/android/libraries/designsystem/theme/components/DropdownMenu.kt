/*
 * Wraps material3's dropdown menu and its items. The menu's background is fixed to the level-1
 * canvas colour, while the items keep material3's own colours. The caller owns the shown state:
 * the menu stays as expanded says until the caller changes it, typically in onDismissRequest.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** A popup menu anchored to its parent. */
@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // containerColor is not a parameter here, so every menu built through this wrapper uses the
    // level-1 canvas, and the default offset leaves it unshifted from its anchor.
    androidx.compose.material3.DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        offset = offset,
        containerColor = ElementTheme.colors.bgCanvasDefaultLevel1,
        content = content,
    )
}

/** One entry of a [DropdownMenu]. */
@Composable
fun DropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // A null leading or trailing icon leaves that slot empty, and a disabled item does not call
    // onClick.
    androidx.compose.material3.DropdownMenuItem(
        text = text,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
    )
}
