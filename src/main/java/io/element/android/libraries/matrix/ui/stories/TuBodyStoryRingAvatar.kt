package io.element.android.libraries.matrix.ui.stories

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.tubody.TuBodyAvatarFrame
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * [user]'s avatar in a list row, inside the story ring of [state] (none without an active story)
 * and, when the user chose a premium frame or glow ([frameStyleId], [glowStyleId]), inside that frame.
 */
@Composable
fun TuBodyStoryRingAvatar(
    state: TuBodyStoryRingState,
    modifier: Modifier = Modifier,
    user: MatrixUser,
    frameStyleId: String?,
    glowStyleId: String?,
) {
    val avatarSize = AvatarSize.UserListItem
    TuBodyStoryAvatarRing(state, modifier, strokeWidth = 2.dp, padding = 2.dp) {
        val avatarData = AvatarData(user.userId.value, user.displayName, user.avatarUrl, avatarSize)
        if (frameStyleId != null || glowStyleId != null) {
            TuBodyAvatarFrame(avatarSize.dp, frameStyleId.orEmpty(), glowStyleId.orEmpty(), isOnline = false, animate = true) {
                Avatar(avatarData, AvatarType.User)
            }
        } else {
            Avatar(avatarData, AvatarType.User)
        }
    }
}
