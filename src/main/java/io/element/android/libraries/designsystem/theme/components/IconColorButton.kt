/*
 * Draws a 36 dp round button on the design system's IconButton. The style decides both the fill
 * colour and whether clicks are taken, and the icon is tinted for a solid fill.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** A round button filled with a colour that shows its [style], holding an icon. */
@Composable
fun IconColorButton(
    onClick: () -> Unit,
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    style: IconColorButtonStyle = IconColorButtonStyle.Default,
) {
    // Only Disabled turns the button off; Default stays enabled.
    val enabled = style != IconColorButtonStyle.Disabled
    // The fill follows enabled: the primary action rest colour when enabled, the disabled action
    // colour otherwise.
    val background = if (enabled) ElementTheme.colors.bgActionPrimaryRest else ElementTheme.colors.bgActionPrimaryDisabled
    // background comes after size, so the circle fills the 36 dp box.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(36.dp).background(background, CircleShape),
        enabled = enabled,
    ) {
        // The tint is fixed here, so the icon ignores IconButton's content colours, including the
        // disabled one.
        Icon(imageVector = imageVector, contentDescription = contentDescription, tint = ElementTheme.colors.iconOnSolidPrimary)
    }
}
