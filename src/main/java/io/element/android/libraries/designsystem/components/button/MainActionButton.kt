/*
 * Lays out a clickable column with an icon, a 14 dp gap and a one-line title. The enabled flag
 * switches both the icon and the text between their normal and disabled colours.
 */
package io.element.android.libraries.designsystem.components.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text

/** One of the main actions of a profile: an icon over a short title; greyed out when not [enabled]. */
@Composable
fun MainActionButton(
    title: String,
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The tint and the text colour below both follow enabled, so a disabled button greys out both
    // parts together.
    val tint = if (enabled) ElementTheme.colors.iconPrimary else ElementTheme.colors.iconDisabled
    // Modifier order matters here. widthIn keeps the button at least 76 dp wide. clip comes before
    // clickable, so the press feedback is rounded to 8 dp corners. padding comes after clickable,
    // so the padded space is part of the clickable area.
    Column(
        modifier = modifier
            .widthIn(min = 76.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 8.dp, horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The icon has no content description because the title below names the action.
        Icon(imageVector = imageVector, contentDescription = null, tint = tint)
        // This fixed 14 dp gap sits between the icon and the title.
        Spacer(modifier = Modifier.height(14.dp))
        // A long title is cut to one line with an ellipsis instead of making the button taller,
        // and it stays centred under the icon.
        Text(
            text = title,
            style = ElementTheme.typography.fontBodyMdMedium,
            color = if (enabled) ElementTheme.colors.textPrimary else ElementTheme.colors.textDisabled,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}
