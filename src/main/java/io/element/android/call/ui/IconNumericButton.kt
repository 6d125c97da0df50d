/*
 * Renders a rounded pill button whose icon, optional number and optional label share one content
 * color. Selecting it swaps the container and content colors. The click and the selected state go
 * through the selectable Surface overload, and disabled reaches it as enabled = false.
 */
package io.element.android.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * A pill button of the call screens: an icon, the optional [number] next to it and, when
 * [showLabelText], the [label] as text (the label is always its accessibility description).
 * A [selected] button is drawn filled; a [disabled] one does not react to taps.
 */
@Composable
fun IconNumericButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector,
    number: Int?,
    disabled: Boolean,
    showLabelText: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = ElementCallTheme.colors
    // When selected, the content is bgCanvas on a textPrimary container. When unselected, it is
    // textPrimary on bgSubtleSecondary, so selection inverts the pill.
    val content = if (selected) colors.bgCanvas else colors.textPrimary
    Surface(
        onClick = onClick,
        enabled = !disabled,
        selected = selected,
        shape = RoundedCornerShape(50),
        color = if (selected) colors.textPrimary else colors.bgSubtleSecondary,
        contentColor = content,
        modifier = modifier.semantics { contentDescription = label },
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's description is null because the Surface's semantics already carry the
            // label. Its tint follows content, so it switches with selection.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = content)
            // Only null hides the number; 0 still shows "0".
            if (number != null) {
                Text(text = number.toString(), color = content, style = ElementCallTheme.typography.bodyMdRegular)
            }
            if (showLabelText) {
                // maxLines = 1 keeps a long label from wrapping and making the pill taller.
                Text(text = label, color = content, style = ElementCallTheme.typography.bodyMdRegular, maxLines = 1)
            }
        }
    }
}
