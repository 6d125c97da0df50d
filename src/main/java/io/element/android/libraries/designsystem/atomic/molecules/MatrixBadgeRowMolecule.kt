/*
 * Puts each badge in one centred row, keeping the list's order, with 8 dp between badges.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.atomic.atoms.MatrixBadgeAtom
import kotlinx.collections.immutable.ImmutableList

/** The badges of a user or a room, side by side and centred. */
@Composable
fun MatrixBadgeRowMolecule(
    data: ImmutableList<MatrixBadgeAtom.MatrixBadgeData>,
    modifier: Modifier = Modifier,
) {
    // Giving an alignment to spacedBy centres the whole group when the row is wider than the
    // badges.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = androidx.compose.ui.Alignment.CenterHorizontally),
    ) {
        // An empty list draws an empty row.
        for (badge in data) {
            MatrixBadgeAtom.View(badge)
        }
    }
}
