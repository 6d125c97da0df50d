package io.element.android.features.home.impl.people

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.features.home.impl.R
import io.element.android.libraries.designsystem.theme.TuBodyLiquidCard
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyCloseFriend
import io.element.android.libraries.matrix.api.friends.TuBodyFriendRequest
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.friends.LocalTuBodyFriendsController
import io.element.android.libraries.ui.strings.CommonStrings
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val FRIENDS_REFRESH_INTERVAL = 60.toDuration(DurationUnit.SECONDS)

@Composable
internal fun CloseFriendsSection(
    onUserClick: (MatrixUser) -> Unit,
    onEmptyAction: () -> Unit,
    onFriendClick: (MatrixUser) -> Unit,
    modifier: Modifier = Modifier,
) {
    val controller = LocalTuBodyFriendsController.current ?: return
    val snapshot by controller.snapshotFlow.collectAsState()
    val busyKeys by controller.busyKeysFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    var pendingRemoveFriend by remember { mutableStateOf<TuBodyCloseFriend?>(null) }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(controller, lifecycle) {
        controller.refreshPeriodically(lifecycle, FRIENDS_REFRESH_INTERVAL)
    }

    if (pendingRemoveFriend != null) {
        val friend = pendingRemoveFriend!!
        val name =
            friend.displayName?.takeIf { it.isNotBlank() }
                ?: friend.username?.takeIf { it.isNotBlank() }?.let { "@${it.removePrefix("@")}" }
                ?: friend.userId
        AlertDialog(
            onDismissRequest = { pendingRemoveFriend = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingRemoveFriend = null
                    coroutineScope.launch { controller.removeCloseFriend(friend) }
                }) {
                    Text(stringResource(CommonStrings.action_remove))
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingRemoveFriend = null }) {
                    Text(stringResource(CommonStrings.action_cancel))
                }
            },
            title = {
                Text(stringResource(R.string.tubody_friends_remove_title))
            },
            text = {
                Text(stringResource(R.string.tubody_friends_remove_message, name))
            },
        )
    }

    if (snapshot.isLoading && snapshot.friends.isEmpty() && snapshot.incomingRequests.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        return
    }

    if (snapshot.friends.isEmpty() && snapshot.incomingRequests.isEmpty()) {
        CloseFriendsEmptyPlaceholder(
            onFindFriends = onEmptyAction,
            modifier = modifier,
        )
        return
    }

    LazyColumn(modifier = modifier.fillMaxSize()) {
        if (snapshot.incomingRequests.isNotEmpty()) {
            item {
                Text(stringResource(R.string.tubody_friends_incoming), style = ElementTheme.typography.fontTitleMdMedium)
            }
        }
        items(snapshot.incomingRequests) { request ->
            IncomingFriendRequestCard(
                request = request,
                busy = "req:${request.id}" in busyKeys,
                onViewProfile = {
                    onUserClick(
                        MatrixUser(
                            userId = UserId(request.peerUserId),
                            displayName = request.peerDisplayName,
                            avatarUrl = request.peerAvatarUrl,
                        )
                    )
                },
                onAccept = {
                    coroutineScope.launch {
                        controller.acceptRequest(request.id)
                        TuBodyFriendsNotificationHelper.cancelNotification(context, request.id)
                    }
                },
                onDecline = {
                    coroutineScope.launch {
                        controller.declineRequest(request.id)
                        TuBodyFriendsNotificationHelper.cancelNotification(context, request.id)
                    }
                },
            )
            Spacer(Modifier.height(8.dp))
        }
        items(snapshot.friends, key = { it.userId }) { friend ->
            val isBusy = friend.userId in busyKeys
            val matrixUser =
                remember(friend) {
                    MatrixUser(
                        userId = UserId(friend.userId),
                        displayName = friend.displayName,
                        avatarUrl = friend.avatarUrl,
                    )
                }
            FriendProfileCard(
                friend = friend,
                onClick = { onFriendClick(matrixUser) },
                trailingContent = {
                    CloseFriendMenu(
                        enabled = !isBusy,
                        onRemove = { pendingRemoveFriend = friend },
                        onViewProfile = { onUserClick(matrixUser) },
                        onSendMessage = { onUserClick(matrixUser) },
                    )
                },
            )
        }
    }
}

@Composable
internal fun CloseFriendMenu(
    enabled: Boolean,
    onRemove: () -> Unit,
    onViewProfile: () -> Unit,
    onSendMessage: () -> Unit,
) {
    var menuExpanded by remember { mutableStateOf(false) }
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        IconButton(
            onClick = { menuExpanded = true },
            enabled = enabled,
        ) {
            Icon(
                imageVector = CompoundIcons.OverflowVertical(),
                contentDescription = stringResource(R.string.tubody_friends_actions),
            )
        }
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        ) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.tubody_friends_view_profile)) },
                onClick = {
                    menuExpanded = false
                    onViewProfile()
                },
            )
            DropdownMenuItem(
                text = { Text(stringResource(R.string.tubody_friends_send_message)) },
                onClick = {
                    menuExpanded = false
                    onSendMessage()
                },
            )
            DropdownMenuItem(
                text = { Text(stringResource(CommonStrings.action_remove)) },
                onClick = {
                    menuExpanded = false
                    onRemove()
                },
            )
        }
    }
}

@Composable
internal fun IncomingFriendRequestCard(
    request: TuBodyFriendRequest,
    busy: Boolean,
    onViewProfile: () -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    val typography = ElementTheme.typography
    val isLight = ElementTheme.isLightTheme
    val shape = CircleShape
    val matrixUser =
        remember(request) {
            MatrixUser(
                userId = UserId(request.peerUserId),
                displayName = request.peerDisplayName,
                avatarUrl = request.peerAvatarUrl,
            )
        }
    // Display name, then "@username", then the raw user id.
    val title =
        request.peerDisplayName?.takeIf { it.isNotBlank() }
            ?: request.peerUsername?.takeIf { it.isNotBlank() }?.let { "@${it.removePrefix("@")}" }
            ?: request.peerUserId
    TuBodyLiquidCard(
        modifier = Modifier,
        cornerRadius = 18.dp,
        padding = 12.dp,
        content = {
            IncomingFriendRequestContent(
                matrixUser = matrixUser,
                request = request,
                title = title,
                busy = busy,
                onViewProfile = onViewProfile,
                onAccept = onAccept,
                onDecline = onDecline,
            )
        },
    )
}
