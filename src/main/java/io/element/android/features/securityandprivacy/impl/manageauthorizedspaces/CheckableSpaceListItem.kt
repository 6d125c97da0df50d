/*
 * Draws one selectable row for a space: an avatar, a one-line name with an optional one-line
 * subtitle, and a trailing checkbox. The row itself handles toggling through the toggleable
 * modifier, so the checkbox only mirrors checked. The enabled flag gates both the toggle and the
 * checkbox, and it greys the name.
 */
package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A space that may be allowed to join the room: its avatar, [name] and [subtitle] (its address,
 * if any) and a checkbox showing [checked]; the whole row toggles it ([onCheckedChange]) while
 * [enabled].
 */
@Composable
fun CheckableSpaceListItem(
    name: String,
    subtitle: String?,
    avatarData: AvatarData,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // toggleable comes before padding, so the padded area is part of the touch target.
    // Role.Checkbox makes accessibility services announce the row as a checkbox. While enabled is
    // false, taps do not reach onCheckedChange.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .toggleable(value = checked, enabled = enabled, role = Role.Checkbox, onValueChange = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(avatarData = avatarData, avatarType = AvatarType.Room)
        // weight(1f) gives the texts the width left over after the avatar and checkbox, so a long
        // name ends in an ellipsis instead of pushing the checkbox off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                style = ElementTheme.typography.fontBodyLgRegular,
                color = if (enabled) ElementTheme.colors.textPrimary else ElementTheme.colors.textDisabled,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null subtitle draws no second line.
            subtitle?.let {
                Text(
                    text = it,
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The null callback gives the checkbox no click handling of its own, so each tap reaches
        // only the row's toggleable and is reported once.
        Checkbox(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}
