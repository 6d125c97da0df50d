package io.element.android.features.userprofile.shared

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import ua.tubody.messenger.R

/**
 * The profile screen's composables by the compiled names that the decompiled restart blocks and
 * buttons of this package call (`UserProfileView.kt` itself compiles as `UserProfileViewUi`).
 */
object UserProfileViewKt {
    /** Label of the button that confirms removing a friend. */
    @JvmField
    val `lambda$418114802`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.screen_user_profile_friends_remove))
    }

    /** Label of the button that confirms cancelling a sent friend request. */
    @JvmField
    val `_lambda$_1391788783`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.screen_user_profile_friends_cancel_request))
    }

    @JvmStatic
    fun ProfileHeaderAvatar(
        avatarData: AvatarData,
        contentDescription: String?,
        collapseProgress: Float?,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            io.element.android.features.userprofile.shared.ProfileHeaderAvatar(avatarData, contentDescription, collapseProgress, modifier)
        }
    }

    /** The profile screen, its callbacks in the order of the composable's parameters. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun UserProfileView(
        state: UserProfileState,
        onShareUser: Function0<Unit>,
        onStartDm: Function1<*, Unit>,
        openAvatarPreview: Function2<*, *, Unit>,
        goBack: Function0<Unit>,
        onStartCall: Function2<*, *, Unit>,
        modifier: Modifier,
        onStartSecretChat: Function0<Unit>?,
        notificationMode: RoomNotificationMode?,
        onEditNotificationMode: Function0<Unit>?,
        onChangeNickname: Function0<Unit>?,
        onEditConversationSettings: Function0<Unit>?,
        onReportUser: Function0<Unit>?,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        ComposeUpdater.call(composer) {
            io.element.android.features.userprofile.shared.UserProfileView(
                state = state,
                onShareUser = onShareUser,
                onStartDm = onStartDm as (UserId) -> Unit,
                openAvatarPreview = openAvatarPreview as (String, String) -> Unit,
                goBack = goBack,
                onStartCall = onStartCall as (UserId, Boolean) -> Unit,
                modifier = modifier,
                onStartSecretChat = onStartSecretChat,
                notificationMode = notificationMode,
                onEditNotificationMode = onEditNotificationMode,
                onChangeNickname = onChangeNickname,
                onEditConversationSettings = onEditConversationSettings,
                onReportUser = onReportUser,
            )
        }
    }
}
