package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.utils.runComposable
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * The user rows by their compiled names, for code that holds the composer (dp as floats). A flag
 * set in `default` leaves that argument at its default.
 */
object UserRowKt {
    @JvmStatic
    fun MatrixUserRow_hGBTI10(
        matrixUser: MatrixUser,
        modifier: Modifier?,
        avatarSize: AvatarSize?,
        horizontalPadding: Float,
        trailingContent: (@Composable () -> Unit)?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            MatrixUserRow(
                matrixUser = matrixUser,
                modifier = modifier ?: Modifier,
                avatarSize = avatarSize ?: AvatarSize.UserListItem,
                horizontalPadding = if (default and 0b1000 != 0) 16.dp else Dp(horizontalPadding),
                trailingContent = trailingContent,
            )
        }
    }

    @JvmStatic
    fun UnresolvedUserRow(
        avatarData: AvatarData,
        id: String,
        modifier: Modifier?,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            UnresolvedUserRow(avatarData, id, modifier ?: Modifier, if (default and 0b1000 != 0) true else enabled)
        }
    }
}
