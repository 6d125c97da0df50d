/*
 * Builds a user's profile screen with Jetpack Compose. UserProfileView works out values for the
 * whole screen: a nested-scroll connection that turns scroll deltas into a 0..1 photo progress,
 * whether today matches the profile birthday, the status text active right now, and the rewards
 * appearance. It passes these and the callbacks to UserProfileViewLambda2, which lays out the
 * scaffold body. The other composables are the parts that body and the top bar use: header, main
 * actions, friends block, detail card and overflow menu. Local UI state such as scroll offset,
 * dialogs and menu flag lives in remember slots, several keyed by user so they reset for another
 * profile.
 */
@file:JvmName("UserProfileViewUi")

package io.element.android.features.userprofile.shared

import android.text.format.DateFormat
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.features.userprofile.shared.blockuser.BlockUserDialogs
import io.element.android.features.userprofile.shared.blockuser.BlockUserSection
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.designsystem.atomic.atoms.MatrixBadgeAtom
import io.element.android.libraries.designsystem.atomic.molecules.MatrixBadgeRowMolecule
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.button.MainActionButton
import io.element.android.libraries.designsystem.components.tubody.TuBodyAvatarFrame
import io.element.android.libraries.designsystem.components.tubody.tubodyPremiumGlass
import io.element.android.libraries.designsystem.modifiers.niceClickable
import io.element.android.libraries.designsystem.theme.LocalTuBodyMotionScrolling
import io.element.android.libraries.designsystem.theme.components.ButtonSize
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarHost
import io.element.android.libraries.designsystem.utils.snackbar.rememberSnackbarHostState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendshipStatus
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$Friends`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$IncomingPending`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$None`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$OutgoingPending`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$Unavailable`
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
import io.element.android.libraries.matrix.ui.friends.LocalTuBodyFriendsController
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceAvatar
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceLabel
import io.element.android.libraries.matrix.ui.presence.toText
import io.element.android.libraries.matrix.ui.rewards.TuBodyBadgeWithInfo
import io.element.android.libraries.matrix.ui.rewards.rememberTuBodyAppearance
import io.element.android.libraries.matrix.ui.stories.LocalTuBodyStoriesController
import io.element.android.libraries.matrix.ui.stories.rememberTuBodyStoryRingState
import java.time.Instant
import java.time.MonthDay
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import ua.tubody.messenger.R
import androidx.compose.material3.OutlinedButton as MaterialOutlinedButton

/**
 * Top-level profile screen. It reads the user id, avatar URL and public profile from state and
 * works out the photo progress and the birthday and status values. The top bar holds a back button
 * and, only for other users, the overflow menu. The Suppress annotation covers the unchecked casts
 * of the typed callbacks passed into the scaffold body.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun UserProfileView(
    state: UserProfileState,
    onShareUser: () -> Unit,
    onStartDm: (RoomId) -> Unit,
    openAvatarPreview: (String, String) -> Unit,
    goBack: () -> Unit,
    onStartCall: (UserId, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    onStartSecretChat: (() -> Unit)? = null,
    notificationMode: RoomNotificationMode? = null,
    onEditNotificationMode: (() -> Unit)? = null,
    onChangeNickname: (() -> Unit)? = null,
    onEditConversationSettings: (() -> Unit)? = null,
    onReportUser: (() -> Unit)? = null,
) {
    val userId = state.userId
    val avatarUrl = state.avatarUrl
    val snackbarHostState = rememberSnackbarHostState(snackbarMessage = state.snackbarMessage)
    val tuBodyProfile = state.tuBodyProfile
    val scrollState = rememberScrollState()
    // Null, empty or whitespace-only URLs count as no avatar. Without one, the scroll connection
    // below consumes nothing, so the progress stays at 0.
    val hasRemoteAvatar = !avatarUrl.isNullOrBlank()
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Pixel distance of scroll over which the progress goes from 0 to 1: half the screen height
    // minus 96dp. Example: an 800dp-tall screen at density 2.75 gives (400 − 96) × 2.75 = 836px.
    // The 1px floor keeps the division in collapseProgress from hitting zero or a negative on
    // screens 192dp tall or less.
    val collapseThresholdPx = with(LocalDensity.current) { (screenHeight / 2f - 96f).dp.toPx() }.coerceAtLeast(1f)
    // Scroll distance absorbed by the photo, kept within 0..collapseThresholdPx by the two
    // callbacks below. Keying on user, avatar and threshold resets it to 0 when any of them
    // changes, for example when rotation changes the screen height.
    val scrollPx = remember(userId, avatarUrl, collapseThresholdPx) { mutableFloatStateOf(0f) }
    // The connection is rebuilt under the same keys, so the hasRemoteAvatar, scrollState and
    // threshold it captures always match the current user and screen.
    val photoScroll = remember(scrollState, userId, avatarUrl, collapseThresholdPx) {
        // Collapses the profile photo before the content starts scrolling, and expands it again at the top.
        object : NestedScrollConnection {
            /**
             * Runs before the content scrolls. It takes only negative y deltas (scrolling toward
             * the end of the content), and only until scrollPx reaches the threshold. Whatever it
             * returns is removed from what the content receives. Example: scrollPx 800, threshold
             * 836 and delta −100 give 836 and return (0, −36), so the content still scrolls by
             * −64.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!hasRemoteAvatar || available.y >= 0f) return Offset.Zero
                val current = scrollPx.floatValue
                val newValue = (current - available.y).coerceAtMost(collapseThresholdPx)
                scrollPx.floatValue = newValue
                return Offset(0f, current - newValue)
            }

            /**
             * Runs after the content has scrolled. Positive leftover deltas give back absorbed
             * distance, but only once the column is at scroll position 0, so the content scrolls
             * back first. Example: scrollPx 200 and leftover +300 give 0 and return (0, 200),
             * leaving the other 100 to the parent.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (!hasRemoteAvatar || available.y <= 0f || scrollState.value > 0) return Offset.Zero
                val current = scrollPx.floatValue
                val newValue = (current - available.y).coerceAtLeast(0f)
                scrollPx.floatValue = newValue
                return Offset(0f, current - newValue)
            }
        }
    }
    // Always within 0..1 because scrollPx never exceeds the threshold. It goes to the body
    // together with a separate flag for whether it is above 0.
    val collapseProgress = scrollPx.floatValue / collapseThresholdPx
    // The secret-chat option applies only when a callback is supplied and the profile belongs to
    // someone else.
    val showSecretChat = onStartSecretChat != null && !state.isCurrentUser
    // Clock time used for the birthday and status checks. It is sampled on first composition and
    // again each time tuBodyProfile changes, not continuously.
    val birthdayDateMs = produceState(initialValue = System.currentTimeMillis(), tuBodyProfile) {
        value = System.currentTimeMillis()
    }
    // Turns that instant into a calendar date in the device's default time zone.
    val todayServer = Instant.ofEpochMilli(birthdayDateMs.value).atZone(ZoneId.systemDefault()).toLocalDate()
    // Compares only month and day, so the birth year plays no part. A missing profile or birthday
    // yields null, which never equals a MonthDay, so the result is false.
    val isBirthdayToday = tuBodyProfile?.birthday?.monthDay == MonthDay.from(todayServer)
    val profileAppearance = rememberTuBodyAppearance(userId, true)
    // Null when there is no status, when the status is not active at the sampled time, or when its
    // formatted text is empty.
    val profileStatusText = tuBodyProfile?.status?.let { status ->
        if (!status.isActiveAt(birthdayDateMs.value)) null
        else status.formattedDisplay().ifEmpty { null }
    }

    // The body receives its arguments by position, and four of them are Booleans (!showSecretChat,
    // collapseProgress > 0f, isBirthdayToday, hasRemoteAvatar), so the order must match the body's
    // parameters exactly.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                navigationIcon = { BackButton(onClick = goBack) },
                title = {},
                actions = {
                    if (!state.isCurrentUser) {
                        ProfileOverflowMenu(
                            state = state,
                            onShareUser = onShareUser,
                            onEditNotificationMode = onEditNotificationMode,
                            onChangeNickname = onChangeNickname,
                            onEditConversationSettings = onEditConversationSettings,
                            onReportUser = onReportUser,
                        )
                    }
                },
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
    ) { padding ->
        // The first commit's body of this scaffold: header, actions, friends, profile info,
        // blocking, and the two chat starts.
        UserProfileViewLambda2(
            photoScroll, scrollState, state, onShareUser, onStartCall as Function2<Any?, Any?, Unit>, !showSecretChat,
            onEditNotificationMode, notificationMode, tuBodyProfile, onStartDm as Function1<Any?, Unit>, collapseProgress,
            collapseProgress > 0f, profileAppearance, openAvatarPreview as Function2<Any?, Any?, Unit>, isBirthdayToday,
            profileStatusText, hasRemoteAvatar,
        ).invoke(padding, currentComposer, 0)
    }
}

/**
 * Shows a lock icon and one line of text saying whether the conversation is encrypted: success
 * colours when it is, critical colours when it is not.
 */
@Composable
fun ConversationSecurityInfo(isEncrypted: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_lock),
            contentDescription = null,
            tint = if (isEncrypted) {
                ElementTheme.colors.iconSuccessPrimary
            } else {
                ElementTheme.colors.iconCriticalPrimary
            },
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(
                if (isEncrypted) {
                    R.string.screen_user_profile_conversation_encrypted
                } else {
                    R.string.screen_user_profile_conversation_not_encrypted
                }
            ),
            color = ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodyMdRegular,
        )
    }
}

/**
 * Two-line entry with a secondary-coloured label above the primary-coloured value;
 * TuBodyProfileInfo uses it for each detail.
 */
@Composable
fun ProfileDetail(title: String, value: String) {
    Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp)) {
        Text(
            text = title,
            color = ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodySmMedium,
        )
        Text(
            text = value,
            color = ElementTheme.colors.textPrimary,
            style = ElementTheme.typography.fontBodyMdRegular,
        )
    }
}

/**
 * Draws the header avatar in one of two modes. With a null progress it is the design-system Avatar
 * clipped to a circle. Otherwise it loads the image itself through Coil and sizes it from the
 * progress: height runs from 96dp at 0 to half the screen height at 1, and width runs from that
 * height to the full available width.
 */
@Composable
fun ProfileHeaderAvatar(
    avatarData: AvatarData,
    contentDescription: String?,
    collapseProgress: Float?,
    modifier: Modifier,
) {
    if (collapseProgress == null) {
        Avatar(
            avatarData = avatarData,
            avatarType = AvatarType.User,
            modifier = modifier.clip(CircleShape),
            contentDescription = contentDescription,
        )
        return
    }
    val context = LocalContext.current
    // Kept across recompositions and rebuilt only when the context or avatar data change.
    // size(900) fixes the decode size at 900px whatever the on-screen size.
    val imageRequest = remember(context, avatarData) {
        ImageRequest.Builder(context)
            .data(avatarData)
            .size(900)
            .build()
    }
    // Half the screen height, but never below the 96dp starting height, so raising the progress
    // never shrinks the photo.
    val maxPhotoHeight = (LocalConfiguration.current.screenHeightDp / 2f).dp.coerceAtLeast(96.dp)
    // The box fills the width, so maxWidth is the full width given to the header. The caller's
    // modifier goes on the image, not on this box.
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // Example: an 800dp screen, maxWidth 360dp and progress 0.5 give a height of lerp(96, 400,
        // 0.5) = 248dp and a width of lerp(248, 360, 0.5) = 304dp. Progress 0 gives a 96dp square.
        val photoHeight = lerp(96.dp, maxPhotoHeight, collapseProgress)
        AsyncImage(
            model = imageRequest,
            contentDescription = contentDescription,
            contentScale = ContentScale.Crop,
            modifier = modifier
                .width(lerp(photoHeight, maxWidth, collapseProgress))
                .height(photoHeight),
        )
    }
}

/**
 * Top-bar overflow menu. Share is always listed; every other entry appears only when its callback
 * is non-null, and reporting also requires that the profile is not the current user. Each entry
 * closes the menu before running its callback.
 */
@Composable
fun ProfileOverflowMenu(
    state: UserProfileState,
    onShareUser: () -> Unit,
    onEditNotificationMode: (() -> Unit)?,
    onChangeNickname: (() -> Unit)?,
    onEditConversationSettings: (() -> Unit)?,
    onReportUser: (() -> Unit)?,
) {
    // Open or closed flag, remembered without keys, so new profile state does not reset it.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_overflow_vertical),
                contentDescription = null,
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_share)) },
                onClick = {
                    expanded = false
                    onShareUser()
                },
            )
            if (onEditNotificationMode != null) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.screen_user_profile_notification_settings)) },
                    onClick = {
                        expanded = false
                        onEditNotificationMode()
                    },
                )
            }
            if (onChangeNickname != null) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.screen_user_profile_change_nickname)) },
                    onClick = {
                        expanded = false
                        onChangeNickname()
                    },
                )
            }
            if (onEditConversationSettings != null) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.screen_user_profile_conversation_settings)) },
                    onClick = {
                        expanded = false
                        onEditConversationSettings()
                    },
                )
            }
            if (onReportUser != null && !state.isCurrentUser) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.screen_user_profile_report_user)) },
                    onClick = {
                        expanded = false
                        onReportUser()
                    },
                )
            }
        }
    }
}

/**
 * Friend-request controls for one user; it draws nothing when no friends controller is provided or
 * the controller is disabled. Otherwise it works out a friendship status from the controller
 * snapshot, asks for a refresh, and shows one button set per status. Actions run in a coroutine,
 * and a failure appears as text under the buttons, plus a toast for accept and decline.
 */
@Composable
fun TuBodyCloseFriendActionSection(
    userId: UserId,
    userName: String,
) {
    val controller = LocalTuBodyFriendsController.current ?: return
    if (!controller.isEnabled()) return
    // Both flows are collected as Compose state, so any change to the snapshot or the busy set
    // recomposes this section and works out the status again.
    val snapshot by controller.snapshotFlow.collectAsState()
    val busyKeys by controller.busyKeysFlow.collectAsState()
    // Precedence: already friends, then an incoming request from this user, then an outgoing
    // request to them, then unavailable, else none, all matched on the raw user id string.
    // Unavailable is chosen only when the service is down and nothing has ever loaded; after a
    // successful load, a down service falls through to None.
    val friendshipStatus: TuBodyFriendshipStatus = if (snapshot.friends.any { it.userId == userId.value }) {
        `TuBodyFriendshipStatus$Friends`.INSTANCE
    } else {
        val incomingRequest = snapshot.incomingRequests.firstOrNull { it.fromUserId == userId.value }
        if (incomingRequest != null) {
            `TuBodyFriendshipStatus$IncomingPending`(incomingRequest.id)
        } else {
            val outgoingRequest = snapshot.outgoingRequests.firstOrNull { it.toUserId == userId.value }
            when {
                outgoingRequest != null -> `TuBodyFriendshipStatus$OutgoingPending`(outgoingRequest.id)
                snapshot.isServiceUnavailable && !snapshot.hasLoadedOnce -> `TuBodyFriendshipStatus$Unavailable`.INSTANCE
                else -> `TuBodyFriendshipStatus$None`.INSTANCE
            }
        }
    }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // These three states are keyed by user id, so an error or open dialog from one profile does
    // not carry over to another.
    var actionError by remember(userId) { mutableStateOf<String?>(null) }
    var showRemoveConfirm by remember(userId) { mutableStateOf(false) }
    var pendingCancelRequestId by remember(userId) { mutableStateOf<String?>(null) }
    val unavailableText = stringResource(R.string.screen_user_profile_friends_unavailable)
    val errorText = stringResource(R.string.screen_user_profile_friends_error)
    // Refresh runs when the section enters composition and again whenever the controller or user
    // changes.
    LaunchedEffect(controller, userId) {
        controller.refresh(false)
    }
    // Keys match the ones the friends controller marks as busy while a request is running.
    val isBusy = busyKeys.contains("user:${userId.value}") ||
        (friendshipStatus is `TuBodyFriendshipStatus$OutgoingPending` && busyKeys.contains("req:${friendshipStatus.requestId}")) ||
        (friendshipStatus is `TuBodyFriendshipStatus$IncomingPending` && busyKeys.contains("req:${friendshipStatus.requestId}"))

    // Runs a controller call in the composition's coroutine scope, which is cancelled when the
    // section leaves composition. The previous error is cleared first. On failure, the message
    // depends on the controller's snapshot at that moment: the unavailable text if the service is
    // marked unavailable, the generic error otherwise. Only accept and decline pass showToast =
    // true. A success leaves actionError null.
    fun runAction(showToast: Boolean = false, action: suspend () -> Result<Unit>) {
        scope.launch {
            actionError = null
            action().onFailure {
                val message = if (controller.snapshotFlow.value.isServiceUnavailable) unavailableText else errorText
                actionError = message
                if (showToast) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Removing a friend goes through this confirmation, and the dialog closes before the removal
    // starts.
    if (showRemoveConfirm) {
        AlertDialog(
            onDismissRequest = { showRemoveConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveConfirm = false
                        runAction { controller.removeFriend(userId.value) }
                    }
                ) {
                    Text(stringResource(R.string.screen_user_profile_friends_remove))
                }
            },
            dismissButton = {
                TextButton(onClick = { showRemoveConfirm = false }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
            title = { Text(stringResource(R.string.screen_user_profile_friends_remove_title)) },
            text = { Text(stringResource(R.string.screen_user_profile_friends_remove_message, userName)) },
        )
    }
    // Cancelling an outgoing request also needs confirmation. The request id stored when the
    // button was tapped is the one cancelled, even if the snapshot changes in between.
    pendingCancelRequestId?.let { requestId ->
        AlertDialog(
            onDismissRequest = { pendingCancelRequestId = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingCancelRequestId = null
                        runAction { controller.cancelRequest(requestId) }
                    }
                ) {
                    Text(stringResource(R.string.screen_user_profile_friends_cancel_request))
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingCancelRequestId = null }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
            title = { Text(stringResource(R.string.screen_user_profile_friends_cancel_request_title)) },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 12.dp),
    ) {
        val shape = RoundedCornerShape(14.dp)
        // Every branch disables its buttons while isBusy is true. None and Unavailable both offer
        // to send a request.
        when (friendshipStatus) {
            is `TuBodyFriendshipStatus$None`, is `TuBodyFriendshipStatus$Unavailable` -> {
                FilledTonalButton(
                    onClick = { runAction { controller.sendFriendRequest(userId.value) } },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isBusy,
                    shape = shape,
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = ElementTheme.colors.bgAccentRest,
                        contentColor = Color.White,
                    ),
                ) {
                    Text(stringResource(R.string.screen_user_profile_friends_add))
                }
            }
            is `TuBodyFriendshipStatus$OutgoingPending` -> {
                // This button does not cancel anything directly; it stores the request id, which
                // opens the confirmation dialog above.
                MaterialOutlinedButton(
                    onClick = { pendingCancelRequestId = friendshipStatus.requestId },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isBusy,
                    shape = shape,
                ) {
                    Text(stringResource(R.string.screen_user_profile_friends_request_sent))
                }
            }
            is `TuBodyFriendshipStatus$IncomingPending` -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    FilledTonalButton(
                        onClick = { runAction(showToast = true) { controller.acceptRequest(friendshipStatus.requestId) } },
                        modifier = Modifier.weight(1f),
                        enabled = !isBusy,
                        shape = shape,
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = ElementTheme.colors.bgAccentRest,
                            contentColor = Color.White,
                        ),
                    ) {
                        Text(stringResource(R.string.screen_user_profile_friends_accept))
                    }
                    MaterialOutlinedButton(
                        onClick = { runAction(showToast = true) { controller.declineRequest(friendshipStatus.requestId) } },
                        modifier = Modifier.weight(1f),
                        enabled = !isBusy,
                        shape = shape,
                    ) {
                        Text(stringResource(R.string.screen_user_profile_friends_decline))
                    }
                }
            }
            is `TuBodyFriendshipStatus$Friends` -> {
                // For friends, the button only opens the remove confirmation.
                MaterialOutlinedButton(
                    onClick = { showRemoveConfirm = true },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isBusy,
                    shape = shape,
                ) {
                    Text(stringResource(R.string.screen_user_profile_friends_close_friend))
                }
            }
        }
        // The last failure message stays visible until the next action starts.
        actionError?.let { error ->
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = error,
                color = ElementTheme.colors.textSecondary,
                style = ElementTheme.typography.fontBodySmRegular,
            )
        }
    }
}

/**
 * Card of public profile details: about text, birthday and username, in that order, each shown
 * only when present. The card is left out when none of them applies.
 */
@Composable
fun TuBodyProfileInfo(
    profile: TuBodyPublicProfile,
) {
    // The configuration's first locale drives both birthday formats.
    val locale = LocalConfiguration.current.locales[0]
    val birthdayText = profile.birthday?.let { birthday ->
        val year = birthday.year
        // With a known year, the full date is formatted in the locale's long style. Without one, a
        // month-and-day pattern for the locale is built from the "MMMMd" skeleton. Example: 14
        // March in US English gives "March 14, 1990" with the year 1990 and "March 14" without a
        // year.
        if (year != null) {
            DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale).format(birthday.monthDay.atYear(year))
        } else {
            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "MMMMd"), locale).format(birthday.monthDay)
        }
    }
    // listOfNotNull drops absent rows, and about text is also dropped when blank. Usernames always
    // get exactly one leading @: "alice" and "@alice" both become "@alice".
    val rows = listOfNotNull(
        profile.about?.takeIf { it.isNotBlank() }?.let { R.string.screen_user_profile_about to it },
        birthdayText?.let { R.string.screen_user_profile_birthday to it },
        profile.username?.let { R.string.screen_user_profile_username to "@" + it.removePrefix("@") },
    )
    if (rows.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .tubodyPremiumGlass()
                .padding(vertical = 8.dp),
        ) {
            rows.forEach { (labelRes, value) ->
                ProfileDetail(stringResource(labelRes), value)
            }
        }
    }
}

/**
 * Header block: avatar, name with optional badge, presence, status lines, user id and verification
 * notice. Layout treats a null progress as 0, but the null is passed as is to ProfileHeaderAvatar,
 * which then draws the circular avatar.
 */
@Composable
fun UserProfileHeaderSection(
    avatarUrl: String?,
    userId: UserId,
    userName: String?,
    verificationState: UserProfileVerificationState,
    onAvatarClick: (String) -> Unit,
    onUserIdClick: () -> Unit,
    onWithdrawVerification: () -> Unit,
    displayedStatus: DisplayedStatus?,
    modifier: Modifier = Modifier,
    isBirthdayToday: Boolean,
    presence: TuBodyPresence?,
    profilePhotoCollapseProgress: Float?,
    hideUserId: Boolean,
    appearance: TuBodyAppearance?,
    profileStatusText: String?,
) {
    // Side padding shrinks in a straight line from 16dp at progress 0 to 0 at progress 1.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ((1f - (profilePhotoCollapseProgress ?: 0f)) * 16f).dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The story ring is read for this user, and only its Active state lets the avatar open
        // stories.
        val storiesController = LocalTuBodyStoriesController.current
        val storyRingState = rememberTuBodyStoryRingState(userId)
        val hasActiveStory = storyRingState is TuBodyStoryRingState.Active
        val isPhotoExpanded = (profilePhotoCollapseProgress ?: 0f) > 0f
        // The click is enabled when there is an active story or an avatar URL. With an active
        // story and a progress of 0, it opens stories. Otherwise the avatar URL goes to
        // onAvatarClick, and a null URL makes the click do nothing.
        val avatarContent: @Composable () -> Unit = {
            ProfileHeaderAvatar(
                avatarData = AvatarData(userId.value, userName, avatarUrl, AvatarSize.UserHeader),
                contentDescription = userName ?: userId.value,
                collapseProgress = profilePhotoCollapseProgress,
                modifier = Modifier.clickable(enabled = hasActiveStory || avatarUrl != null) {
                    if (hasActiveStory && !isPhotoExpanded) {
                        storiesController.openStories(userId)
                    } else {
                        avatarUrl?.let(onAvatarClick)
                    }
                },
            )
        }
        // Above progress 0 the photo sits inside the presence wrapper. At 0 the avatar goes in a
        // 116dp frame with the appearance's frame and glow style ids (empty strings when absent)
        // and the online flag.
        if (isPhotoExpanded) {
            TuBodyPresenceAvatar(presence, Modifier, 22.dp) {
                avatarContent()
            }
        } else {
            val frameStyleId = appearance?.frameStyleId
            val glowStyleId = appearance?.glowStyleId
            val isOnline = presence?.state == TuBodyPresenceState.ONLINE
            // The frame animates only when animations are enabled and LocalTuBodyMotionScrolling
            // is false.
            val animateFrame = if (areTuBodyAnimationsEnabled()) {
                !LocalTuBodyMotionScrolling.current
            } else {
                false
            }
            TuBodyAvatarFrame(116.dp, frameStyleId.orEmpty(), glowStyleId.orEmpty(), isOnline, animateFrame, Modifier) {
                avatarContent()
            }
        }
        // Example at progress 0.5: the spacer is 12dp and the title and presence label shift up
        // 27dp. offset moves only the drawing, not the layout, so the rows below keep their
        // positions.
        val progress = profilePhotoCollapseProgress ?: 0f
        // The title moves up over the collapsing photo.
        val titleOffset = progress * -54f
        Spacer(modifier = Modifier.height(((1f - progress) * 24f).dp))
        // The name row appears when there is a user name or it is the birthday. The fallback name
        // comes from the user id, and on the birthday a fixed suffix is appended to the name.
        if (userName != null || isBirthdayToday) {
            val displayName = userName ?: userId.extractedDisplayName
            Row(
                modifier = Modifier.offset(y = titleOffset.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The text turns white once progress passes 0.7. Weight without fill caps the text
                // at the width left over after the badge.
                Text(
                    text = if (isBirthdayToday) "$displayName \ud83c\udf82" else displayName,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .clipToBounds()
                        .semantics { heading() },
                    color = if (progress > 0.7f) Color.White else ElementTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = ElementTheme.typography.fontHeadingXlBold,
                )
                val badge = appearance?.badge
                if (badge != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                    TuBodyBadgeWithInfo(badge, Modifier, 26.dp, false, true)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
        TuBodyPresenceLabel(
            presence = presence,
            modifier = Modifier
                .offset(y = titleOffset.dp)
                .padding(bottom = 12.dp),
            style = ElementTheme.typography.fontBodyLgRegular,
            textAlign = TextAlign.Center,
        )
        // Two separate status lines can appear: the displayedStatus text and the profile status
        // pill computed by the screen.
        if (displayedStatus != null) {
            Text(
                text = displayedStatus.toText(),
                color = ElementTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = ElementTheme.typography.fontBodyLgMedium,
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        if (profileStatusText != null) {
            Text(
                text = profileStatusText,
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .tubodyPremiumGlass(18.dp)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = ElementTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = ElementTheme.typography.fontBodyMdMedium,
            )
        }
        // The user id line is hidden when hideUserId is set; tapping it calls onUserIdClick.
        val visibleUserId = if (!hideUserId) userId.value else null
        if (visibleUserId != null) {
            Text(
                text = visibleUserId,
                modifier = Modifier.niceClickable { onUserIdClick() },
                color = ElementTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = ElementTheme.typography.fontBodyLgRegular,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Only VERIFIED and VERIFICATION_VIOLATION draw anything: a verified badge, or a warning
        // naming the user followed by a withdraw-verification button.
        when (verificationState) {
            UserProfileVerificationState.UNKNOWN -> Unit
            UserProfileVerificationState.VERIFIED -> {
                MatrixBadgeRowMolecule(
                    listOf(
                        MatrixBadgeAtom.MatrixBadgeData(
                            stringResource(R.string.common_verified),
                            ImageVector.vectorResource(R.drawable.ic_compound_verified),
                            MatrixBadgeAtom.Type.Positive,
                        )
                    ).toImmutableList()
                )
            }
            UserProfileVerificationState.UNVERIFIED -> Unit
            UserProfileVerificationState.VERIFICATION_VIOLATION -> {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(
                        R.string.crypto_identity_change_profile_pin_violation,
                        userName ?: userId.extractedDisplayName,
                    ),
                    color = ElementTheme.colors.textCriticalPrimary,
                    style = ElementTheme.typography.fontBodyMdMedium,
                )
                Spacer(modifier = Modifier.height(16.dp))
                OutlinedButton(
                    text = stringResource(R.string.crypto_identity_change_withdraw_verification_action),
                    onClick = onWithdrawVerification,
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.MediumLowPadding,
                )
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}

/**
 * Row of main action buttons, with two layouts chosen by whether onNotificationClick is set. With
 * it, the message, notification, call and video buttons share the width equally; call and video
 * are always present but disabled when canCall is false, and there is no share button. Without it,
 * buttons keep their natural width, call and video appear only when canCall is true, and share
 * comes last. Message and secret chat appear only for other users.
 */
@Composable
fun UserProfileMainActionsSection(
    isCurrentUser: Boolean,
    canCall: Boolean,
    onShareUser: () -> Unit,
    onSendMessage: () -> Unit,
    onCall: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    onStartSecretChat: (() -> Unit)?,
    onNotificationClick: (() -> Unit)?,
    notificationMode: RoomNotificationMode?,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        if (!isCurrentUser) {
            MainActionButton(
                title = stringResource(R.string.action_message),
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chat),
                onClick = onSendMessage,
                modifier = if (onNotificationClick != null) Modifier.weight(1f) else Modifier,
            )
            // Secret chat has no weight, so in the weighted layout it keeps its natural width
            // while the weighted buttons split the rest.
            if (onStartSecretChat != null) {
                MainActionButton(
                    title = stringResource(R.string.screen_user_profile_secret_chat),
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_lock),
                    onClick = onStartSecretChat,
                )
            }
        }
        if (onNotificationClick != null) {
            // MUTE and MENTIONS_AND_KEYWORDS_ONLY each have their own label; any other mode, or
            // null, uses the generic sound label. Only MUTE switches the icon to the
            // notifications-off variant.
            val title = stringResource(
                when (notificationMode) {
                    RoomNotificationMode.MUTE -> R.string.screen_user_profile_sound_muted
                    RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY -> R.string.screen_user_profile_sound_mentions
                    else -> R.string.screen_user_profile_sound
                }
            )
            val icon = if (notificationMode == RoomNotificationMode.MUTE) {
                ImageVector.vectorResource(R.drawable.ic_compound_notifications_off)
            } else {
                ImageVector.vectorResource(R.drawable.ic_compound_notifications)
            }
            MainActionButton(
                title = title,
                imageVector = icon,
                onClick = onNotificationClick,
                modifier = Modifier.weight(1f),
            )
        }
        if (canCall || onNotificationClick != null) {
            MainActionButton(
                title = stringResource(R.string.action_call),
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_voice_call),
                onClick = { onCall(false) },
                modifier = if (onNotificationClick != null) Modifier.weight(1f) else Modifier,
                enabled = canCall,
            )
            MainActionButton(
                title = stringResource(R.string.common_video),
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_video_call),
                onClick = { onCall(true) },
                modifier = if (onNotificationClick != null) Modifier.weight(1f) else Modifier,
                enabled = canCall,
            )
        }
        if (onNotificationClick == null) {
            MainActionButton(
                title = stringResource(R.string.action_share),
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_share_android),
                onClick = onShareUser,
            )
        }
    }
}
