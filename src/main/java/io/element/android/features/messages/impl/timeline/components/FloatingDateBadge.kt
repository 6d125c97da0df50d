/*
 * Draws a date string as small secondary-coloured text inside a rounded pill, with the caller's
 * modifier applied first.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/** The day of the timeline part on screen, in a pill floating over the timeline. */
@Composable
fun FloatingDateBadge(date: String, modifier: Modifier = Modifier) {
    // The background comes before the padding in the chain, so the pill reaches 12 dp past the
    // text on each side and 4 dp above and below it.
    Text(
        text = date,
        style = ElementTheme.typography.fontBodySmRegular,
        color = ElementTheme.colors.textSecondary,
        modifier = modifier
            .background(ElementTheme.colors.bgSubtleSecondary, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp),
    )
}
