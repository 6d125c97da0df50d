package io.element.android.features.home.impl

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/**
 * The pieces that the first commit's root content of the home ([HomeFlowNodeRootContent]) draws
 * around [HomeView].
 */

/**
 * A row of the people tab that leads to one of the user's profiles ([onClick]): the user's avatar
 * and name, drawn as an avatar row ([HomeViewLambda14] id 2).
 */
@Composable
internal fun AllPeopleRoomSummaryRow(
    state: HomeState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val user = state.currentUser
    HomeViewLambda14(
        AvatarData(user.userId.value, user.displayName, user.avatarUrl, AvatarSize.UserListItem),
        AvatarType.Room,
        user.displayName ?: user.userId.value,
        modifier,
        user.userId.value,
        ListItemContent.Icon(IconSource.Vector(Icons.Filled.KeyboardArrowRight)),
        true,
        ListItemStyle.Default,
        onClick,
        0,
    )(currentComposer, 1)
}

/**
 * A reminder of an announcement's challenge over the home's tabs, whose announcement room opens
 * through [onOpenAnnouncement]. The home's state holds no such challenge (no service of the app
 * offers one), so no card shows.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun AnnouncementsChallengeReminderCard(
    state: HomeState,
    onOpenAnnouncement: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) = Unit

/**
 * Over the home while the app may not post notifications: says so, with a way to the notification
 * settings ([onOpenSettings]).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun NotificationPermissionTopBarContent(
    state: HomeState,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (NotificationManagerCompat.from(LocalContext.current).areNotificationsEnabled()) return
    Row(modifier = modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(R.string.screen_notification_optin_title), modifier = Modifier.weight(1f))
        TextButton(text = stringResource(R.string.action_open_settings), onClick = onOpenSettings)
    }
}

/** While a menu action of the home runs ([AsyncData.Loading]) a progress dialog; when it failed, the error. */
@Composable
internal fun LoadingErrorDialog(
    content: AsyncData<*>,
    onDismiss: () -> Unit,
) {
    when (content) {
        is AsyncData.Loading -> ProgressDialog()
        is AsyncData.Failure -> ErrorDialog(content = content.error.message ?: stringResource(R.string.error_unknown), onSubmit = onDismiss)
        else -> Unit
    }
}
