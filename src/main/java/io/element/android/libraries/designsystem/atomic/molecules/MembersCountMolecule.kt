/*
 * Shows a member count as a pill: a 16 dp user icon and the number, drawn on the subtle secondary
 * background. Both icon and number use the secondary colours.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** A pill with a person icon and the number of members of a room or a space. */
@Composable
fun MembersCountMolecule(
    memberCount: Int,
    modifier: Modifier = Modifier,
) {
    // The start padding is 2 dp and the end padding 8 dp, with 4 dp between icon and number, all
    // vertically centred.
    Row(
        modifier = modifier
            .background(ElementTheme.colors.bgSubtleSecondary, CircleShape)
            .padding(start = 2.dp, end = 8.dp, top = 2.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is read from a vector resource and has no content description, so only the
        // number is announced.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_user),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = ElementTheme.colors.iconSecondary,
        )
        // toString prints the plain number without grouping or locale digits. For example, 1234
        // shows as "1234" and -1 as "-1".
        Text(
            text = memberCount.toString(),
            style = ElementTheme.typography.fontBodySmMedium,
            color = ElementTheme.colors.textSecondary,
        )
    }
}
