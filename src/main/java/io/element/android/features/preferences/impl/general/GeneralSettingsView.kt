/*
 * Builds the general settings screen in Compose from two state holders. ModerationAndSafetyState
 * drives the presence, invites, media preview and blocked users parts, and LabsState drives the
 * additional features list and a busy flag. User choices leave in one of two ways: as callbacks
 * passed in by the caller, or as events pushed into a state's eventSink. The only local state is
 * the two dialog flags, so every switch and radio button changes only when new state or new
 * parameter values come back. GeneralSettingsView lays the sections out in a fixed order and
 * blocks back navigation while labs changes are being applied.
 */
package io.element.android.features.preferences.impl.general

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.features.preferences.impl.labs.LabsEvent
import io.element.android.features.preferences.impl.labs.LabsState
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyEvent
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ListSectionHeader
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.utils.snackbar.LocalSnackbarDispatcher
import io.element.android.libraries.designsystem.utils.snackbar.collectSnackbarMessageAsState
import io.element.android.libraries.designsystem.utils.snackbar.rememberSnackbarHostState
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import ua.tubody.messenger.R

/**
 * Each switch shows feature.isEnabled, and a toggle sends LabsEvent.ToggleFeature carrying the
 * feature itself rather than the new Boolean. Nothing here flips the switch, so it moves only when
 * LabsState is recomposed with updated features.
 */
@Composable
fun AdditionalFeaturesSection(
    state: LabsState,
) {
    PreferenceCategory(
        title = stringResource(R.string.screen_general_settings_additional_features_heading),
    ) {
        state.features.forEach { feature ->
            PreferenceSwitch(
                title = feature.title,
                isChecked = feature.isEnabled,
                onCheckedChange = { state.eventSink(LabsEvent.ToggleFeature(feature)) },
            )
        }
    }
}

/**
 * Shows the current language name as a single row, and tapping it opens a picker dialog. The
 * chosen value is owned by the caller, so the radio marks and the row text follow the language
 * parameter, not anything stored here.
 */
@Composable
internal fun AppLanguageSection(
    language: TuBodyAppLanguage,
    onLanguageChange: (TuBodyAppLanguage) -> Unit,
) {
    // Held with remember rather than rememberSaveable, so the dialog survives recomposition but
    // closes on a configuration change such as rotation.
    var showLanguageChoice by remember { mutableStateOf(false) }
    PreferenceCategory(
        title = stringResource(R.string.screen_general_settings_language_heading),
        showTopDivider = false,
    ) {
        ListItem(
            headlineContent = { Text(language.name) },
            onClick = { showLanguageChoice = true },
        )
    }
    if (showLanguageChoice) {
        AlertDialog(
            onDismissRequest = { showLanguageChoice = false },
            confirmButton = {
                TextButton(onClick = { showLanguageChoice = false }) {
                    // Cancel, like tapping outside the dialog, only hides it and never calls
                    // onLanguageChange.
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.screen_general_settings_language_heading)) },
            text = {
                // Picking a language applies it and closes the dialog
                Column {
                    // Lists every enum entry in declaration order and marks the one equal to
                    // language. Tapping the already-selected entry still calls onLanguageChange
                    // with the same value before closing.
                    TuBodyAppLanguage.entries.forEach { option ->
                        ListItem(
                            headlineContent = { Text(option.name) },
                            trailingContent = ListItemContent.RadioButton(selected = option == language),
                            onClick = {
                                onLanguageChange(option)
                                showLanguageChoice = false
                            },
                        )
                    }
                }
            },
        )
    }
}

/**
 * The count is rendered as plain text with no pluralisation, so zero blocked users shows "0".
 * Tapping the row hands navigation to the caller.
 */
@Composable
internal fun BlockedUsersSection(
    numberOfBlockedUsers: Int,
    onBlockedUsersClick: () -> Unit,
) {
    PreferenceCategory(
        title = stringResource(R.string.screen_moderation_and_safety_other_users_heading),
    ) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_moderation_and_safety_blocked_users_title)) },
            leadingContent = ListItemContent.Icon(IconSource.Vector(ImageVector.vectorResource(R.drawable.ic_compound_block)), null),
            trailingContent = ListItemContent.Text(numberOfBlockedUsers.toString()),
            onClick = onBlockedUsersClick,
        )
    }
}

/**
 * Every parameter after modifier has a default, and the change callbacks default to no-ops. A
 * caller that omits them gets controls that show default values and never change.
 */
@Composable
fun GeneralSettingsView(
    state: ModerationAndSafetyState,
    labsState: LabsState,
    onBackClick: () -> Unit,
    onBlockedUsersClick: () -> Unit,
    modifier: Modifier = Modifier,
    language: TuBodyAppLanguage = TuBodyAppLanguage.DEFAULT,
    onLanguageChange: (TuBodyAppLanguage) -> Unit = {},
    reduceMotion: Boolean = false,
    onReduceMotionChange: (Boolean) -> Unit = {},
    liquidMode: TuBodyLiquidMode = TuBodyLiquidMode.DEFAULT,
    onLiquidModeChange: (TuBodyLiquidMode) -> Unit = {},
    isGestureEnabled: Boolean = true,
    onGestureEnabledChange: (Boolean) -> Unit = {},
    quickReactionOption: QuickReactionOption = QuickReactionOption.DEFAULT,
    onQuickReactionChange: (QuickReactionOption) -> Unit = {},
    onImagesClick: () -> Unit = {},
) {
    val isApplyingChanges = labsState.isApplyingChanges
    // The snackbar host is seeded from the message currently held by the dispatcher provided
    // through LocalSnackbarDispatcher.
    val snackbarState = rememberSnackbarHostState(LocalSnackbarDispatcher.current.collectSnackbarMessageAsState().value)
    // While labs changes are applied, a blocking progress dialog covers the page.
    if (isApplyingChanges) {
        ProgressDialog()
    }
    // The system back gesture is disabled during the same busy period, so the user cannot leave
    // mid-apply.
    BackHandler(enabled = !isApplyingChanges, onBack = onBackClick)
    // The toolbar back re-reads labsState.isApplyingChanges when clicked instead of using the
    // value captured at composition, giving the same guard as the BackHandler.
    PreferencePage(
        title = stringResource(R.string.screen_general_settings_title),
        onBackClick = {
            if (!labsState.isApplyingChanges) {
                onBackClick()
            }
        },
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarState) },
    ) {
        // The section order here is the order on screen; reordering these calls changes the layout
        // and nothing else.
        AppLanguageSection(language, onLanguageChange)
        TuBodyExperienceSettingsSection(reduceMotion, onReduceMotionChange, liquidMode, onLiquidModeChange)
        PresenceSection(
            state = state,
        )
        GestureControlsSection(isGestureEnabled, onGestureEnabledChange, quickReactionOption, onQuickReactionChange)
        InvitesSection(
            state = state,
        )
        // The images entry is a bare row, not wrapped in a PreferenceCategory, and only forwards
        // the tap to the caller.
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_general_settings_images_title)) },
            leadingContent = ListItemContent.Icon(IconSource.Vector(ImageVector.vectorResource(R.drawable.ic_compound_image)), null),
            onClick = onImagesClick,
        )
        MediaSection(
            state = state,
        )

        // The blocked users row appears only when the moderation state allows it, whatever the
        // count is.
        if (state.showBlockedUsersItem) {
            BlockedUsersSection(state.numberOfBlockedUsers, onBlockedUsersClick)
        }

        // Additional features
        if (labsState.features.isNotEmpty()) {
            // Skipped when no labs features exist, so an empty heading is never drawn.
            AdditionalFeaturesSection(
                state = labsState,
            )
        }
    }
}

/**
 * Mirrors the language picker. The gesture switch passes its new Boolean straight to the caller.
 * The quick reaction row shows the current option's enum name and opens a radio dialog built from
 * the same local flag pattern.
 */
@Composable
internal fun GestureControlsSection(
    isGestureEnabled: Boolean,
    onGestureEnabledChange: (Boolean) -> Unit,
    quickReactionOption: QuickReactionOption,
    onQuickReactionChange: (QuickReactionOption) -> Unit,
) {
    // Local and not saved across configuration changes, like the language dialog flag.
    var showQuickReactionChoice by remember { mutableStateOf(false) }
    PreferenceCategory(
        title = stringResource(R.string.screen_general_settings_gestures_heading),
    ) {
        PreferenceSwitch(
            title = stringResource(R.string.screen_general_settings_gestures_enabled_title),
            isChecked = isGestureEnabled,
            onCheckedChange = onGestureEnabledChange,
        )
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_general_settings_quick_reaction_title)) },
            supportingContent = { Text(quickReactionOption.name) },
            onClick = { showQuickReactionChoice = true },
        )
    }

    if (showQuickReactionChoice) {
        AlertDialog(
            onDismissRequest = { showQuickReactionChoice = false },
            confirmButton = {
                TextButton(onClick = { showQuickReactionChoice = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.screen_general_settings_quick_reaction_title)) },
            text = {
                // Picking an option applies it and closes the dialog
                Column {
                    // Each entry is compared with quickReactionOption by equality, so exactly one
                    // radio is selected. Picking any entry, even the current one, reports it and
                    // then closes the dialog.
                    QuickReactionOption.entries.forEach { option ->
                        ListItem(
                            headlineContent = { Text(option.name) },
                            trailingContent = ListItemContent.RadioButton(selected = option == quickReactionOption),
                            onClick = {
                                onQuickReactionChange(option)
                                showQuickReactionChoice = false
                            },
                        )
                    }
                }
            },
        )
    }
}

/**
 * The switch shows hideInviteAvatars and reports the new value as a SetHideInviteAvatars event. It
 * stays disabled while setHideInviteAvatarsAction equals AsyncAction.Loading, so a second toggle
 * cannot be sent while the first is pending.
 */
@Composable
internal fun InvitesSection(
    state: ModerationAndSafetyState,
) {
    PreferenceCategory(
        title = stringResource(R.string.screen_moderation_and_safety_invites_heading),
    ) {
        val mediaPreviewConfigState = state.mediaPreviewConfigState
        PreferenceSwitch(
            title = stringResource(R.string.screen_advanced_settings_hide_invite_avatars_toggle_title),
            isChecked = mediaPreviewConfigState.hideInviteAvatars,
            onCheckedChange = { value: Boolean ->
                state.eventSink(ModerationAndSafetyEvent.SetHideInviteAvatars(value))
            },
            isEnabled = !mediaPreviewConfigState.setHideInviteAvatarsAction.equals(AsyncAction.Loading),
        )
    }
}

/**
 * An extension on ColumnScope, so it can only be called inside a column, as GeneralSettingsView's
 * page content does. It draws a divided header followed by three radio rows, On, Private and Off,
 * and each row sends SetTimelineMediaPreviewValue with its own value.
 */
@Composable
public fun ColumnScope.MediaSection(
    state: ModerationAndSafetyState,
) {
    ListSectionHeader(
        title = stringResource(R.string.screen_advanced_settings_show_media_timeline_title),
        hasDivider = true,
        description = { Text(stringResource(R.string.screen_advanced_settings_show_media_timeline_subtitle)) },
    )

    // Both values are read once per composition. The first row below reads the same fields through
    // state directly, with the same result.
    val setTimelineMediaPreviewAction = state.mediaPreviewConfigState.setTimelineMediaPreviewAction
    val timelineMediaPreviewValue = state.mediaPreviewConfigState.timelineMediaPreviewValue

    // All three rows share one enabled rule: while the timeline preview action is Loading, none
    // can be tapped, which keeps requests from overlapping.
    ListItem(
        trailingContent = ListItemContent.RadioButton(
            selected = (state.mediaPreviewConfigState.timelineMediaPreviewValue == MediaPreviewValue.On)
        ),
        enabled = !state.mediaPreviewConfigState.setTimelineMediaPreviewAction.equals(AsyncAction.Loading),
        onClick = { state.eventSink(ModerationAndSafetyEvent.SetTimelineMediaPreviewValue(MediaPreviewValue.On)) },
        headlineContent = { Text(stringResource(R.string.screen_advanced_settings_show_media_timeline_on)) }
    )
    ListItem(
        headlineContent = { Text(stringResource(R.string.screen_advanced_settings_show_media_timeline_private)) },
        enabled = !setTimelineMediaPreviewAction.equals(AsyncAction.Loading),
        trailingContent = ListItemContent.RadioButton(
            selected = timelineMediaPreviewValue == MediaPreviewValue.Private
        ),
        onClick = { state.eventSink(ModerationAndSafetyEvent.SetTimelineMediaPreviewValue(MediaPreviewValue.Private)) }
    )
    ListItem(
        trailingContent = ListItemContent.RadioButton(
            selected = timelineMediaPreviewValue == MediaPreviewValue.Off
        ),
        headlineContent = { Text(stringResource(R.string.screen_advanced_settings_show_media_timeline_off)) },
        enabled = !setTimelineMediaPreviewAction.equals(AsyncAction.Loading),
        onClick = { state.eventSink(ModerationAndSafetyEvent.SetTimelineMediaPreviewValue(MediaPreviewValue.Off)) }
    )
}

/**
 * Tapping anywhere on the row sends the negation of the current isSharePresenceEnabled. For
 * example, true sends SetSharePresenceEnabled(false), and the switch updates only once the state
 * reflects it.
 */
@Composable
internal fun PresenceSection(
    state: ModerationAndSafetyState,
) {
    PreferenceCategory(
        title = stringResource(R.string.screen_moderation_and_safety_share_presence_heading),
    ) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_moderation_and_safety_share_presence_title)) },
            supportingContent = { Text(stringResource(R.string.screen_moderation_and_safety_share_presence_subtitle)) },
            trailingContent = ListItemContent.Switch(state.isSharePresenceEnabled, true),
            onClick = { state.eventSink(ModerationAndSafetyEvent.SetSharePresenceEnabled(!state.isSharePresenceEnabled)) },
        )
    }
}

/**
 * The liquid switch is a derived view of two inputs rather than a stored flag, and turning reduce
 * motion on also locks that switch.
 */
@Composable
internal fun TuBodyExperienceSettingsSection(
    reduceMotion: Boolean,
    onReduceMotionChange: (Boolean) -> Unit,
    liquidMode: TuBodyLiquidMode,
    onLiquidModeChange: (TuBodyLiquidMode) -> Unit,
) {
    // For example, with reduceMotion true and liquidMode DEFAULT, the switch shows off even though
    // the mode passed in is still DEFAULT. It shows on only when the mode is not Off and
    // reduceMotion is false.
    val canChooseLiquidMode = liquidMode != TuBodyLiquidMode.Off && !reduceMotion

    PreferenceCategory(
        title = stringResource(R.string.screen_general_settings_experience_heading),
    ) {
        PreferenceSwitch(
            title = stringResource(R.string.screen_general_settings_reduce_motion_title),
            isChecked = reduceMotion,
            onCheckedChange = onReduceMotionChange,
        )
        // Turning the switch on always sends TuBodyLiquidMode.DEFAULT, so any other non-Off mode
        // is replaced by DEFAULT. Turning it off sends Off. The switch is disabled while
        // reduceMotion is true.
        PreferenceSwitch(
            title = stringResource(R.string.screen_general_settings_liquid_mode_title),
            isChecked = canChooseLiquidMode,
            onCheckedChange = { enabled ->
                onLiquidModeChange(if (enabled) TuBodyLiquidMode.DEFAULT else TuBodyLiquidMode.Off)
            },
            isEnabled = !reduceMotion,
        )
    }
}
