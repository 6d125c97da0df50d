/*
 * Stacks one numbered row per item in a column, 24 dp apart.
 */
package io.element.android.libraries.designsystem.atomic.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.atomic.molecules.NumberedListMolecule
import kotlinx.collections.immutable.ImmutableList

/** A numbered list of [items], numbered from 1. */
@Composable
fun NumberedListOrganism(
    items: ImmutableList<AnnotatedString>,
    modifier: Modifier = Modifier,
) {
    // An empty list gives an empty column.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(24.dp)) {
        // forEachIndexed counts from 0, so adding 1 makes the first item show "1" and the third
        // show "3".
        items.forEachIndexed { index, item ->
            NumberedListMolecule(index = index + 1, text = item)
        }
    }
}
