/*
 * Draws status pills for background actions. Loading, Failure and Custom each run one call to the
 * private Pill inside composer.runComposable, and a null modifier becomes the plain Modifier. Pill
 * puts an optional leading item and the text in a row on a rounded surface. Loading and Failure
 * pass a 16 dp leading item and no elevation; Custom passes no leading item and the caller's
 * elevation.
 */
package io.element.android.libraries.designsystem.components.async

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.utils.runComposable

/**
 * The small pill that tells the state of a background action: [Loading] with a spinner,
 * [Failure] with a cross, or a [Custom] text. The calls take the composer, the changed flags
 * coming last, as code that holds the composer passes them.
 */
object AsyncIndicator {
    @JvmStatic
    fun Loading(text: String, modifier: Modifier?, composer: Composer, changed: Int) = composer.runComposable {
        // Zero elevation means no shadow; only Custom can give the pill one.
        Pill(text, modifier ?: Modifier, 0.dp) {
            // A 16 dp spinner with a 2 dp stroke, the same size as the failure cross, so both
            // pills keep the same layout.
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        }
    }

    @JvmStatic
    fun Failure(text: String, modifier: Modifier?, composer: Composer, changed: Int) = composer.runComposable {
        Pill(text, modifier ?: Modifier, 0.dp) {
            // The cross takes the critical icon colour and has no content description, so
            // accessibility reads only the text.
            Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = ElementTheme.colors.iconCriticalPrimary, modifier = Modifier.size(16.dp))
        }
    }

    /** A pill with only [text], raised by [elevation] dp. */
    @JvmStatic
    fun Custom_942rkJo(text: String, modifier: Modifier?, elevation: Float, composer: Composer, changed: Int) = composer.runComposable {
        // The elevation comes in as a plain Float and is turned into dp here, so 4f gives a 4 dp
        // shadow. With leading = null the row holds only the text, so no 10 dp gap comes before
        // it.
        Pill(text, modifier ?: Modifier, elevation.dp, leading = null)
    }

    /**
     * Holds the layout that all three public calls share, so they differ only in their leading
     * item and elevation.
     */
    @Composable
    private fun Pill(text: String, modifier: Modifier, elevation: Dp, leading: (@Composable () -> Unit)?) {
        // The shadow comes from shadowElevation, and the subtle secondary background fills the 24
        // dp rounded shape.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(24.dp),
            color = ElementTheme.colors.bgSubtleSecondary,
            shadowElevation = elevation,
        ) {
            // The row pads its content by 24 dp on the sides and 10 dp above and below.
            // spacedBy(10.dp) adds space only between two children, so the gap appears only when a
            // leading item is there.
            Row(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Invoking null does nothing, so nothing is emitted before the text.
                leading?.invoke()
                io.element.android.libraries.designsystem.theme.components.Text(
                    text = text,
                    style = ElementTheme.typography.fontBodyMdMedium,
                    color = ElementTheme.colors.textPrimary,
                )
            }
        }
    }
}
