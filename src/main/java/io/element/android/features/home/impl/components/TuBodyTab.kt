package io.element.android.features.home.impl.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * One tab of the home bottom bar: its icon (or the user's avatar when [avatar] is given) over its
 * label, a neon count badge at the icon's corner while [badgeCount] is above zero, and the accent
 * colour while [selected].
 */
@Composable
fun TuBodyTab(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badgeCount: Int = 0,
    avatar: MatrixUser? = null,
) {
    val color = if (selected) ElementTheme.colors.textPrimary else ElementTheme.colors.textSecondary
    Column(
        modifier = modifier
            .selectable(selected = selected, onClick = onClick, role = Role.Tab)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (avatar != null) {
                Avatar(
                    avatarData = AvatarData(avatar.userId.value, avatar.displayName, avatar.avatarUrl, AvatarSize.ActiveCallItem),
                    avatarType = AvatarType.User,
                    forcedAvatarSize = 24.dp,
                )
            } else {
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = color)
            }
            if (badgeCount > 0) {
                NeonBadgeLambda(badgeCount.toLong(), Modifier.align(Alignment.TopEnd).offset(x = 14.dp, y = (-8).dp), !selected)()
            }
        }
        Spacer(Modifier.height(4.dp))
        TabLabelLambda(label, color, selected)()
    }
}
