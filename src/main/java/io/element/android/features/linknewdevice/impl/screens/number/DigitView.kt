/*
 * Draws one 40 by 48 dp box of the typed number, with a rounded 1 dp outline whose colour shows
 * its status, and the digit centred inside when the box is filled.
 */
package io.element.android.features.linknewdevice.impl.screens.number

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.linknewdevice.impl.screens.number.model.Digit
import io.element.android.libraries.designsystem.theme.components.Text

/** One box of the number: its digit (empty or filled), outlined when it is [isCurrent] or in [isError]. */
@Composable
fun DigitView(digit: Digit, isCurrent: Boolean, isError: Boolean) {
    // Error outranks focus: a box that is both current and in error gets the critical colour, e.g.
    // isError true and isCurrent true picks textCriticalPrimary.
    val borderColor = when {
        isError -> ElementTheme.colors.textCriticalPrimary
        isCurrent -> ElementTheme.colors.borderFocused
        else -> ElementTheme.colors.borderInteractiveSecondary
    }
    Box(
        modifier = Modifier
            .size(width = 40.dp, height = 48.dp)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // An Empty digit leaves the box blank.
        if (digit is Digit.Filled) {
            Text(text = digit.value.toString(), style = ElementTheme.typography.fontHeadingMdBold)
        }
    }
}
