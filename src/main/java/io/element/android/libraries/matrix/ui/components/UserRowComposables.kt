package io.element.android.libraries.matrix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.utils.runComposable
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * A row for one user: the avatar, the [name] and under it the [subtext] when there is one.
 * A disabled row is drawn faded. [trailingContent] goes at the end of the row.
 */
@Composable
fun UserRow(
    avatarData: AvatarData,
    name: AnnotatedString,
    subtext: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    avatarSize: Dp = avatarData.size.dp,
    trailingContent: (@Composable () -> Unit)? = null,
    horizontalPadding: Dp = 16.dp,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .padding(horizontal = horizontalPadding, vertical = 8.dp)
            .alpha(if (enabled) 1f else 0.5f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Avatar(avatarData = avatarData, avatarType = AvatarType.User, forcedAvatarSize = avatarSize)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = ElementTheme.typography.fontBodyLgRegular,
                color = ElementTheme.colors.textPrimary,
            )
            if (!subtext.isNullOrEmpty()) {
                Text(
                    text = subtext,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
        }
        trailingContent?.invoke()
    }
}

/** [UserRow] as the decompiled code calls it, with the composer in hand; [avatarSize] in dp. */
@Suppress("FunctionName")
fun `UserRow-PfoAEA0`(
    avatarData: AvatarData,
    name: AnnotatedString,
    subtext: String?,
    modifier: Modifier,
    enabled: Boolean,
    avatarSize: Float,
    composer: Composer,
    changed: Int,
) {
    composer.runComposable {
        UserRow(avatarData, name, subtext, modifier, enabled, Dp(avatarSize))
    }
}

/** A row for a Matrix user: the display name, and the user id under it when the user has a name. */
@Composable
fun MatrixUserRow(
    matrixUser: MatrixUser,
    modifier: Modifier = Modifier,
    avatarSize: AvatarSize = AvatarSize.UserListItem,
    horizontalPadding: Dp = 16.dp,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    val name = matrixUser.displayName?.takeIf { it.isNotBlank() }
    UserRow(
        avatarData = AvatarData(matrixUser.userId.value, name, matrixUser.avatarUrl, avatarSize),
        name = AnnotatedString(name ?: matrixUser.userId.value),
        subtext = if (name != null) matrixUser.userId.value else null,
        modifier = modifier,
        trailingContent = trailingContent,
        horizontalPadding = horizontalPadding,
    )
}

/** A row for a user whose profile could not be loaded: only the [id] is known. */
@Composable
fun UnresolvedUserRow(
    avatarData: AvatarData,
    id: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    UserRow(
        avatarData = avatarData,
        name = AnnotatedString(id),
        subtext = null,
        modifier = modifier,
        enabled = enabled,
    )
}
