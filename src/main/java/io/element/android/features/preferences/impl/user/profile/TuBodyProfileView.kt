/*
 * Renders the signed-in user's own profile screen: a gradient-backed scaffold whose body is built
 * by TuBodyProfileContent, with the avatar action sheet, avatar error dialog, loading content and
 * camera permission view layered after it. Data comes in through TuBodyProfileState, and user
 * actions go back out as TuBodyProfileEvent values sent through state.eventSink. Screen-local
 * flags, such as status dialog visibility, sheet visibility and the captured photo, are remembered
 * MutableState objects. They are handed to the content block so that nested views can toggle them.
 * Smaller composables supply the status chip, the action tiles and the info card with its rows,
 * and the anketa view wraps the editor in a premium page.
 */
@file:JvmName("TuBodyProfileViewUi")

package io.element.android.features.preferences.impl.user.profile

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPage
import io.element.android.features.preferences.impl.update.RoomDetailsContentLambdas
import io.element.android.features.preferences.impl.user.editprofile.TuBodyAnketaEditorView
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState
import io.element.android.libraries.androidutils.system.copyToClipboard
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.architecture.animation.springPress
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyPremiumGlass
import io.element.android.libraries.designsystem.theme.LocalTuBodyMotionScrolling
import io.element.android.libraries.designsystem.theme.LocalTuBodyThemeSpec
import io.element.android.libraries.designsystem.theme.components.HorizontalDivider
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.OutlinedTextField
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.api.stories.TuBodyUserStories
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.tuBodyStatusUnits
import io.element.android.libraries.matrix.ui.components.AvatarActionBottomSheet
import io.element.android.libraries.matrix.ui.rewards.rememberTuBodyAppearance
import io.element.android.libraries.matrix.ui.stories.LocalTuBodyStoriesController
import io.element.android.libraries.permissions.api.PermissionsView
import kotlinx.coroutines.delay
import ua.tubody.messenger.R
import java.time.LocalDate
import java.time.MonthDay
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Shows the status text only while the status is active; otherwise it shows the "add status"
 * prompt in secondary colour. A tap anywhere on the chip calls onClick.
 */
@Composable
internal fun OwnStatusChip(status: TuBodyProfileStatus?, onClick: () -> Unit) {
    // Computed synchronously so the first frame already shows the right state, before the producer
    // coroutine has run once.
    val active = status?.isActiveAt(System.currentTimeMillis()) == true
    // Keyed on active and status, so the loop restarts when either changes. It re-checks every 60
    // seconds, so a status that expires while the screen stays open falls back to the prompt
    // within about a minute. The coroutine is cancelled when the chip leaves composition.
    val activeNowValue = produceState(active, status) {
        while (true) {
            value = status?.isActiveAt(System.currentTimeMillis()) == true
            delay(60_000)
        }
    }
    // Null when the status is null, inactive, or formats to blank text. For example, an active
    // status whose formattedDisplay is "  " still shows the prompt. This null also picks the text
    // colour below.
    val summary = status?.takeIf { activeNowValue.value }?.formattedDisplay()?.takeIf { it.isNotBlank() }

    // Order matters: the top padding sits outside the glass background, the click area covers the
    // glass shape, and the inner padding comes after clickable so the whole padded area responds
    // to taps.
    Row(
        modifier = Modifier
            .padding(top = 10.dp)
            .tubodyPremiumGlass(radius = 18.dp)
            .clickable(onClick = onClick, role = Role.Button)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A width cap of 240dp with a single ellipsized line keeps a long status from widening the
        // chip.
        Text(
            text = summary ?: stringResource(R.string.screen_profile_status_add),
            modifier = Modifier.widthIn(max = 240.dp),
            color = if (summary != null) ElementTheme.colors.textPrimary else ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodyMdRegular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_edit),
            contentDescription = stringResource(R.string.screen_edit_profile_custom_status),
            modifier = Modifier.size(16.dp),
            tint = ElementTheme.colors.iconSecondary,
        )
    }
}

/**
 * A tile with a fixed height of 84dp; its width comes entirely from the caller's modifier. When
 * disabled, both the click and the accent colours are turned off.
 */
@Composable
internal fun ProfileActionButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
) {
    // One interaction source is shared by springPress and clickable, so the press animation
    // follows the same touches that trigger the click. It is remembered so that it survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val contentColor = if (enabled) ElementTheme.colors.textPrimary else ElementTheme.colors.textDisabled
    // Used only in the disabled case, because an enabled icon is always tinted Neon.
    val iconTint = if (enabled) ElementTheme.colors.iconAccentPrimary else ElementTheme.colors.iconDisabled
    Box(
        modifier = modifier
            .height(84.dp)
            .springPress(interactionSource)
            .tubodyPremiumGlass(radius = 18.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (enabled) TuBodyPremiumColors.Neon else iconTint,
            )
            Spacer(modifier = Modifier.height(6.dp))
            // At most two lines, clipped rather than ellipsized; the 15sp line height keeps two
            // lines inside the fixed tile height.
            Text(
                text = text,
                color = contentColor,
                style = ElementTheme.typography.fontBodySmMedium.copy(lineHeight = 15.sp),
                maxLines = 2,
                softWrap = true,
                overflow = TextOverflow.Clip,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Builds an ordered list of rows from the state, then draws them in one glass card with dividers
 * between them.
 */
@Composable
internal fun ProfileInfoCard(
    state: TuBodyProfileState,
    onUsernameClicked: (String) -> Unit,
    onAccountIdClicked: (String) -> Unit,
) {
    val ownProfile = state.ownProfile
    // The first configured locale is used for the LONG date style, so the month name and field
    // order follow the device language.
    val locale = LocalConfiguration.current.locales[0]
    val formattedBirthday = ownProfile?.birthday?.let {
        DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale).format(it)
    }
    // Row order is username (if set and not blank), account id (always), birthday (if present),
    // then about (if not blank). The card therefore always has at least the account id row.
    val rows = buildList {
        // The row displays the name with an "@" prefix, but the callback receives the bare name.
        state.tuBodyUsername?.takeIf { it.isNotBlank() }?.let {
            add(
                ProfileInfoRowData(
                    value = "@$it",
                    label = stringResource(R.string.screen_profile_username_label),
                    showCopyIcon = true,
                    onClick = { onUsernameClicked(it) },
                )
            )
        }
        add(
            ProfileInfoRowData(
                value = state.matrixUser.userId.value,
                label = stringResource(R.string.screen_profile_account_id_label),
                showCopyIcon = true,
                onClick = { onAccountIdClicked(state.matrixUser.userId.value) },
            )
        )
        // Birthday and about rows have no onClick and no copy icon, so they are not clickable.
        formattedBirthday?.let { add(ProfileInfoRowData(value = it, label = stringResource(R.string.screen_edit_profile_birthday))) }
        ownProfile?.publicProfile?.about?.takeIf { it.isNotBlank() }?.let {
            add(ProfileInfoRowData(value = it, label = stringResource(R.string.screen_edit_profile_about)))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .tubodyPremiumGlass(radius = 22.dp),
    ) {
        rows.forEachIndexed { index, row ->
            ProfileInfoRow(row)
            // Dividers go only between rows. With three rows, indices 0 and 1 get a divider and
            // index 2, the lastIndex, does not.
            if (index < rows.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = ElementTheme.colors.bgSubtleSecondary,
                )
            }
        }
    }
}

/**
 * A null onClick marks a row that is only displayed. showCopyIcon only draws the icon; the copy
 * itself is whatever onClick does.
 */
private data class ProfileInfoRowData(
    val value: String,
    val label: String,
    val showCopyIcon: Boolean = false,
    val onClick: (() -> Unit)? = null,
)

@Composable
private fun ProfileInfoRow(row: ProfileInfoRowData) {
    /**
     * clickable is added only when onClick is non-null, so rows without an action get no ripple
     * and no click semantics.
     */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (row.onClick != null) Modifier.clickable(onClick = row.onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // weight(1f) gives the text column all remaining width, which pins the copy icon to the
        // end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = row.value,
                color = ElementTheme.colors.textPrimary,
                style = ElementTheme.typography.fontBodyLgRegular,
            )
            Text(
                text = row.label,
                color = ElementTheme.colors.textSecondary,
                style = ElementTheme.typography.fontBodySmRegular,
            )
        }
        // The icon is decorative, with no content description; the action belongs to the row's
        // click handler.
        if (row.showCopyIcon) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_copy),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = ElementTheme.colors.iconSecondary,
            )
        }
    }
}

/**
 * Wraps TuBodyAnketaEditorView in a premium page with a title and back action. The editor state,
 * the emoji presenter and the renderer are passed through unchanged.
 */
@Composable
fun TuBodyProfileAnketaView(
    state: TuBodyProfileEditorState,
    onBackClick: () -> Unit,
    modifier: Modifier,
    presenter: DefaultEmojiPickerPresenter,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
) {
    TuBodyPremiumPage(
        title = stringResource(R.string.screen_profile_anketa_title),
        onBack = onBackClick,
        modifier = modifier,
    ) {
        TuBodyAnketaEditorView(
            state = state,
            presenter = presenter,
            emojiPickerRenderer = emojiPickerRenderer,
        )
    }
}

/**
 * Entry composable for the profile screen. showBackButton both shows the back arrow and is passed
 * as the compact flag, bottomPadding becomes the content's bottom inset, and onCabinetClick is
 * wired as the settings action.
 */
@Composable
fun TuBodyProfileView(
    state: TuBodyProfileState,
    onBackClick: () -> Unit,
    openAvatarPreview: (name: String, url: String) -> Unit,
    onEditProfileClick: () -> Unit,
    onAnketaClick: () -> Unit,
    modifier: Modifier,
    showBackButton: Boolean = true,
    bottomPadding: Dp = 0.dp,
    onAppearanceClick: () -> Unit = {},
    onCabinetClick: () -> Unit,
) {
    val ownProfile = state.ownProfile
    val matrixUser = state.matrixUser
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Kept as MutableState objects rather than delegated values, so the same instances can be
    // handed to TuBodyProfileContent and flipped from inside it.
    val showAvatarActionsSheet = remember { mutableStateOf(false) }
    val capturedPhotoUri = remember { mutableStateOf<Uri?>(null) }
    val pendingPhotoUri by remember { mutableStateOf<Uri?>(null) }
    val showQuickStatusDialog = remember { mutableStateOf(false) }

    // While the flag is set, the dialog's save sends UpdateStatus with the text, the emoji (empty
    // string when absent) and the duration. Dismiss notifies the presenter first, then clears the
    // flag.
    if (showQuickStatusDialog.value) {
        TuBodyQuickStatusDialog(
            status = ownProfile?.publicProfile?.status,
            onSave = { status, duration -> state.eventSink(TuBodyProfileEvent.UpdateStatus(status?.text, status?.emoji.orEmpty(), duration)) },
            onDismiss = {
                state.eventSink(TuBodyProfileEvent.DismissStatusEditor)
                showQuickStatusDialog.value = false
            },
        )
    }
    // The status editor closes once its status is saved.
    LaunchedEffect(state.statusUpdateAction) {
        // Keyed on statusUpdateAction, so it reruns whenever a new action value arrives. Only
        // Success closes the dialog, and a Failure leaves it open.
        if (state.statusUpdateAction is AsyncAction.Success) {
            state.eventSink(TuBodyProfileEvent.DismissStatusEditor)
            showQuickStatusDialog.value = false
        }
    }

    val storiesByUser by LocalTuBodyStoriesController.current.storiesByUserFlow.collectAsState()
    // When there is no entry for this user, an empty TuBodyUserStories stands in, so a ring state
    // always exists. hasStory is true only when the ring state is Active.
    val storyRingState = (storiesByUser[matrixUser.userId] ?: TuBodyUserStories(matrixUser.userId)).toRingState()

    // The launcher is registered but never launched from this screen.
    rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) capturedPhotoUri.value = pendingPhotoUri
    }

    // A null or blank display name falls back to the raw user id. A blank avatar URL counts as
    // none, and then the avatar tap does nothing.
    val displayName = matrixUser.displayName?.takeIf { it.isNotBlank() } ?: matrixUser.userId.value
    val avatarUrl = matrixUser.avatarUrl?.takeIf { it.isNotBlank() }
    // Comparing MonthDay values ignores the year, so the suffix appears on every anniversary. A 29
    // February birthday matches only in leap years.
    val title = if (ownProfile?.publicProfile?.birthday?.monthDay == MonthDay.from(LocalDate.now())) {
        "$displayName \uD83C\uDF82"
    } else {
        displayName
    }
    val avatarContentDescription = stringResource(id = R.string.a11y_profile_open_avatar)
    val spec = LocalTuBodyThemeSpec.current
    val isLight = ElementTheme.isLightTheme
    // The gradient colours are recomputed only when the theme spec or the light/dark mode changes.
    val ambientColors = remember(spec, isLight) { spec.surfacePalette(isLight).ambientGradient }

    // A successful avatar update clears any avatar error left over from an earlier failed attempt.
    LaunchedEffect(state.avatarUpdateAction) {
        if (state.avatarUpdateAction is AsyncAction.Success) {
            state.eventSink(TuBodyProfileEvent.DismissAvatarError)
        }
    }

    val appearance = rememberTuBodyAppearance(matrixUser.userId, true)

    Box(modifier = modifier.fillMaxSize()) {
        // Zero content insets mean the scaffold adds no system-bar padding of its own. The
        // paddingValues passed to the content then account for the top bar only, with the bottom
        // handled by bottomInset.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = ambientColors,
                    ),
                ),
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        if (showBackButton) {
                            // The back button is drawn only when showBackButton is true; otherwise
                            // the top bar stays empty.
                            BackButton(onClick = onBackClick)
                        }
                    },
                )
            },
        ) { paddingValues ->
            TuBodyProfileContent(
                compact = showBackButton,
                colors = ambientColors,
                profileState = state,
                headerTitle = title,
                hasStory = storyRingState is TuBodyStoryRingState.Active,
                appearanceState = appearance,
                avatarLabel = avatarContentDescription,
                onAvatarClick = { avatarUrl?.let { openAvatarPreview(displayName, it) } },
                subtitle = state.tuBodyUsername?.let { "@$it" } ?: matrixUser.userId.value,
                avatarState = capturedPhotoUri,
                storyRing = storyRingState,
                nameText = title,
                statusState = showQuickStatusDialog,
                onSettingsClick = onCabinetClick,
                context = context,
                bottomInset = bottomPadding,
                onEditClick = onEditProfileClick,
                onAppearanceClick = onAppearanceClick,
                onAnketaClick = onAnketaClick,
                chooseAvatarState = showAvatarActionsSheet,
            )(paddingValues)
        }
    }
    // Placed outside the Box so it is not clipped by the scaffold. Choosing an action hides the
    // sheet first, then forwards the action to the presenter.
    AvatarActionBottomSheet(
        actions = state.avatarActions,
        isVisible = showAvatarActionsSheet.value,
        onSelectAction = { action ->
            showAvatarActionsSheet.value = false
            state.eventSink(TuBodyProfileEvent.HandleAvatarAction(action))
        },
        onDismiss = { showAvatarActionsSheet.value = false },
    )
    // Equality against the Loading object selects this branch; the invoked content is present only
    // while that action is running.
    if (state.avatarUpdateAction == AsyncAction.Loading) {
        RoomDetailsContentLambdas(2, 0.toByte()).invoke(currentComposer, 0)
    }
    // On Failure an error dialog appears, and submitting it sends DismissAvatarError. It stays
    // visible for as long as the state still reports Failure.
    if (state.avatarUpdateAction is AsyncAction.Failure) {
        ErrorDialog(
            title = stringResource(R.string.screen_edit_profile_error_title),
            content = stringResource(R.string.screen_edit_profile_error),
            onSubmit = { state.eventSink(TuBodyProfileEvent.DismissAvatarError) },
        )
    }
    // The camera permission flow is driven entirely by state.cameraPermissionState.
    PermissionsView(
        state = state.cameraPermissionState,
    )
}

/**
 * A dialog for editing the status text. It shows a live unit counter, locks its inputs while a
 * save is running, and closes itself once the save succeeds.
 */
@Composable
private fun TuBodyQuickStatusDialog(
    status: TuBodyProfileStatus?,
    action: AsyncAction<Unit>,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberSaveable keeps the typed text across configuration changes. It starts from the
    // existing status text, or empty when there is none.
    var text by rememberSaveable { mutableStateOf(status?.text.orEmpty()) }
    // A status may use at most 10 units.
    val remainingUnits = 10 - tuBodyStatusUnits(text.trim())
    // While saving, the field, both buttons and outside-tap dismissal are disabled, so the dialog
    // cannot be changed or closed mid-request.
    val saving = action is AsyncAction.Loading

    // Keyed on action, so the dialog closes exactly when a new Success value arrives.
    LaunchedEffect(action) {
        if (action is AsyncAction.Success) {
            onDismiss()
        }
    }

    // Outside taps and back presses are ignored while saving.
    AlertDialog(
        onDismissRequest = { if (!saving) onDismiss() },
        title = { Text(stringResource(R.string.screen_edit_profile_custom_status)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The counter shows the units left after trimming and turns critical when
                // negative. For example, text counting 12 units shows -2 and marks the field as an
                // error. isError only affects how the field looks.
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    enabled = !saving,
                    minLines = 3,
                    supportingText = {
                        Text(
                            text = remainingUnits.toString(),
                            color = if (remainingUnits < 0) ElementTheme.colors.textCriticalPrimary else ElementTheme.colors.textSecondary,
                        )
                    },
                    isError = remainingUnits < 0,
                )
                // Falls back to the generic unknown-error string when the exception has no
                // message.
                if (action is AsyncAction.Failure) {
                    Text(
                        text = action.error.message ?: stringResource(R.string.error_unknown),
                        color = ElementTheme.colors.textCriticalPrimary,
                        style = ElementTheme.typography.fontBodySmRegular,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                text = stringResource(R.string.action_save),
                enabled = !saving,
                onClick = { onSave(text.trim()) },
            )
        },
        dismissButton = {
            if (status != null) {
                // Offered only when a status already exists. It empties the field and saves an
                // empty string.
                TextButton(
                    text = stringResource(R.string.action_clear),
                    enabled = !saving,
                    onClick = {
                        text = ""
                        onSave("")
                    },
                )
            }
        },
    )
}
