package coil3.util

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/**
 * The PIN entry's dots (app code the minifier moved into this package): one per digit of a PIN of
 * [length] digits, the first [entered] filled.
 */
fun PinIndicators(entered: Int, length: Int, changed: Int, composer: Composer, modifier: Modifier) {
    ComposeUpdater.call(composer) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            repeat(length) { index ->
                val color = ElementTheme.colors.iconPrimary
                val dot = Modifier.size(14.dp).border(1.dp, color, CircleShape)
                Box(if (index < entered) dot.background(color, CircleShape) else dot)
            }
        }
    }
}
