/*
 * Gives the profile screen's composables entry points that take the composer and the change flags
 * as plain trailing arguments, next to labels and progress dialogs held as composable lambda
 * fields. Each static method runs the package-level composable of the same name inside
 * ComposeUpdater.call with the given composer. Along the way it casts untyped function parameters
 * back to their typed forms and puts in Modifier where a nullable modifier is null. The changed
 * flags are taken but not passed on.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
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

    /**
     * Forwards all four values as given; a null collapseProgress is passed on as null.
     */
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
            // Fully qualified so that the call reaches the package-level composable and not this
            // object's method of the same name.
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
        // The casts are unchecked over erased types, so a callback that expects other argument
        // types fails only when it is called, not here.
        ComposeUpdater.call(composer) {
            // Qualified for the same reason as in ProfileHeaderAvatar, since this method shares
            // the composable's name.
            io.element.android.features.userprofile.shared.UserProfileView(
                state = state,
                onShareUser = onShareUser,
                onStartDm = onStartDm as (RoomId) -> Unit,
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

    /** The progress dialog while the direct chat is being started. */
    @JvmField
    val `_lambda$_1592196238`: @Composable () -> Unit = {
        ProgressDialog(text = stringResource(R.string.common_starting_chat))
    }

    /** The progress dialog while the secret chat is being started. */
    @JvmField
    val `_lambda$_1277168855`: @Composable () -> Unit = {
        ProgressDialog(text = stringResource(R.string.common_starting_chat))
    }

    /**
     * Entry for the header section with the change flags trailing; onAvatarClick is cast to a
     * callback taking one String, and a null modifier becomes the plain Modifier.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun UserProfileHeaderSection_kTSpPO8(
        avatarUrl: String?,
        userId: UserId,
        userName: String?,
        verificationState: UserProfileVerificationState,
        onAvatarClick: Function1<*, Unit>,
        onUserIdClick: Function0<Unit>,
        onWithdrawVerification: Function0<Unit>,
        displayedStatus: DisplayedStatus?,
        modifier: Modifier?,
        isBirthdayToday: Boolean,
        presence: TuBodyPresence?,
        profilePhotoCollapseProgress: Float?,
        hideUserId: Boolean,
        appearance: TuBodyAppearance?,
        profileStatusText: String?,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            // The arguments go by position, so their order must match the inner composable's
            // parameter list exactly; moving same-typed values such as isBirthdayToday and
            // hideUserId, or userName and profileStatusText, would swap them silently.
            UserProfileHeaderSection(
                avatarUrl, userId, userName, verificationState, onAvatarClick as (String) -> Unit, onUserIdClick,
                onWithdrawVerification, displayedStatus, modifier ?: Modifier, isBirthdayToday, presence,
                profilePhotoCollapseProgress, hideUserId, appearance, profileStatusText,
            )
        }
    }

    /**
     * Entry for the main actions; onCall is cast to a callback taking a Boolean, and a null
     * modifier becomes Modifier.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun UserProfileMainActionsSection(
        isCurrentUser: Boolean,
        canCall: Boolean,
        onShareUser: Function0<Unit>,
        onSendMessage: Function0<Unit>,
        onCall: Function1<*, Unit>,
        modifier: Modifier?,
        onStartSecretChat: Function0<Unit>?,
        onNotificationClick: Function0<Unit>?,
        notificationMode: RoomNotificationMode?,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            // Also positional: isCurrentUser and canCall are both Boolean, so their order matters.
            io.element.android.features.userprofile.shared.UserProfileMainActionsSection(
                isCurrentUser, canCall, onShareUser, onSendMessage, onCall as (Boolean) -> Unit, modifier ?: Modifier,
                onStartSecretChat, onNotificationClick, notificationMode,
            )
        }
    }

    /**
     * Unlike the other entries, this one takes the changed flags first and the composer second.
     */
    @JvmStatic
    fun ConversationSecurityInfo(changed: Int, composer: Composer, isEncrypted: Boolean) {
        // Only isEncrypted reaches the inner composable.
        ComposeUpdater.call(composer) { io.element.android.features.userprofile.shared.ConversationSecurityInfo(isEncrypted) }
    }

    /**
     * Entry for the close-friend section; only the user id and the name reach the inner
     * composable.
     */
    @JvmStatic
    fun TuBodyCloseFriendActionSection_2sMOBMc(userId: UserId, userName: String, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { TuBodyCloseFriendActionSection(userId, userName) }
    }

    /**
     * The profile is not nullable here, while the state's tuBodyProfile is, so callers must unwrap
     * it first.
     */
    @JvmStatic
    fun TuBodyProfileInfo(profile: TuBodyPublicProfile, composer: Composer, changed: Int) {
        // Fully qualified again, since this method shares the inner composable's name.
        ComposeUpdater.call(composer) { io.element.android.features.userprofile.shared.TuBodyProfileInfo(profile) }
    }
}
