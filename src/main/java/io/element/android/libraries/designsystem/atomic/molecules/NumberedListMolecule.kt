/*
 * Builds one list row from two parts: ItemNumber draws the number in a fixed circle, and the text
 * follows it 12 dp apart. The caller picks the number, so the numbering itself lives with the list
 * that loops over its items.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/** One item of a numbered list: its number ([index]) in a circle, then [text]. */
@Composable
fun NumberedListMolecule(
    index: Int,
    text: AnnotatedString,
    modifier: Modifier = Modifier,
) {
    // The number and the text are centred vertically against each other, so a text of several
    // lines has the circle beside its middle.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Whatever index is given is shown, including zero or a negative value.
        ItemNumber(index = index)
        Text(text = text, style = ElementTheme.typography.fontBodyMdRegular, color = ElementTheme.colors.textPrimary)
    }
}

/** The number of a list item in a circle. */
@Composable
fun ItemNumber(index: Int) {
    // The circle stays 24 dp whatever the number's length; it is filled with the subtle primary
    // background.
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(ElementTheme.colors.bgSubtlePrimary, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The number is written with toString, so 7 shows as "7".
        Text(
            text = index.toString(),
            style = ElementTheme.typography.fontBodySmRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}
