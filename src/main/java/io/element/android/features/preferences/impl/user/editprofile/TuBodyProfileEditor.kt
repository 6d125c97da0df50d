/*
 * Shows the user's own profile as a card with three editable rows (about, birthday, status), plus
 * the edit dialog for whichever field `state.field` names. The top composable reads the profile
 * result from the state and picks one view: a loading row, a retry row, or the three field rows.
 * Every user action goes back through `state.eventSink` as an `Edit`, `Save`, `SaveStatus` or
 * `Retry` event. Each dialog keeps its draft values in `rememberSaveable` state and sends them
 * only on save or remove. While `state.saving` is true, the dialogs ignore dismissal and disable
 * their inputs, chips and buttons.
 */
package io.element.android.features.preferences.impl.user.editprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.features.preferences.impl.mail.MailDialog
import io.element.android.features.preferences.impl.mail.MailTextField
import io.element.android.features.preferences.impl.premium.PremiumChip
import io.element.android.features.preferences.impl.premium.PremiumDivider
import io.element.android.features.preferences.impl.premium.PremiumRow
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.emoji.impl.picker.EmojiPickerBottomSheet
import io.element.android.libraries.matrix.api.user.TuBodyBirthdayVisibility
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import io.element.android.libraries.matrix.api.user.isValidTuBodyStatusText
import io.element.android.libraries.ui.strings.CommonStrings
import ua.tubody.messenger.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Pairs an emoji string with the string resource of its status label; the emoji is the first
 * element of each pair and the label resource the second.
 */
val statusPresets = listOf(
    "\ud83d\udcbb" to R.string.screen_edit_profile_status_working,
    "\ud83c\udfae" to R.string.screen_edit_profile_status_gaming,
    "\ud83d\ude34" to R.string.screen_edit_profile_status_resting,
    "\ud83d\ude97" to R.string.screen_edit_profile_status_travelling,
    "\u2764\ufe0f" to R.string.screen_edit_profile_status_happy,
)

/**
 * Needs the emoji picker presenter and renderer only for the status dialog, which passes them on
 * to the emoji bottom sheet.
 */
@Composable
internal fun TuBodyProfileEditor(
    state: TuBodyProfileEditorState,
    userProfilePresenter: DefaultEmojiPickerPresenter,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
) {
    // `state.profile` is a Result-like value, so `profile` is null in two cases: while
    // `state.profile` itself is null, and when it holds a failure.
    val profile = state.profile?.getOrNull()
    val status = profile?.publicProfile?.status
    // Computes whether the status is active at the moment `status` changes. The producer runs
    // again only when the `status` key changes, so the passing of time alone does not recompute
    // this flag.
    val statusActive by produceState(
        initialValue = status?.isActiveAt(System.currentTimeMillis()) ?: false,
        status,
    ) {
        value = status?.isActiveAt(System.currentTimeMillis()) ?: false
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
            .tubodyGlassCard(22.dp)
            .padding(horizontal = 14.dp, vertical = 10.dp),
    ) {
        // Branch order matters. A null `state.profile` gives `isFailure` as null, which is `!=
        // true`, so it shows the loading row. A failure reaches the second branch and shows a
        // tappable retry row. Only a loaded profile shows the fields.
        when {
            // A success whose value is null also lands here, because `isFailure` is false and
            // `getOrNull()` is null.
            profile == null && state.profile?.isFailure != true -> PremiumRow(
                vector = null,
                text = stringResource(CommonStrings.common_loading),
                trailing = { CircularProgressIndicator() },
            )
            profile == null -> PremiumRow(
                vector = CompoundIcons.Warning(),
                text = stringResource(R.string.error_tubody_profile_load),
                secondaryText = stringResource(CommonStrings.action_retry),
                textColor = ElementTheme.colors.textCriticalPrimary,
                onClick = { state.eventSink(TuBodyProfileEditorEvent.Retry) },
            )
            else -> {
                val publicProfile = profile.publicProfile
                val birthday = profile.birthday
                ProfileField(
                    field = TuBodyProfileField.ABOUT,
                    value = publicProfile.about,
                    state = state,
                )
                PremiumDivider()
                ProfileField(
                    field = TuBodyProfileField.BIRTHDAY,
                    value = birthday?.let {
                        val date = formatDate(it)
                        // Visibility is derived from the public copy of the birthday. A public
                        // birthday with a year means FULL_DATE. No public birthday at all means
                        // HIDDEN. A public birthday without a year falls to WITHOUT_YEAR.
                        // BirthdayDialog applies the same rule to seed its chips.
                        val visibility = when {
                            publicProfile.birthday?.year != null -> TuBodyBirthdayVisibility.FULL_DATE
                            publicProfile.birthday == null && birthday != null -> TuBodyBirthdayVisibility.HIDDEN
                            else -> TuBodyBirthdayVisibility.WITHOUT_YEAR
                        }
                        val visibilityText = when (visibility) {
                            TuBodyBirthdayVisibility.FULL_DATE -> stringResource(R.string.screen_edit_profile_birthday_full)
                            TuBodyBirthdayVisibility.WITHOUT_YEAR -> stringResource(R.string.screen_edit_profile_birthday_hide_year)
                            TuBodyBirthdayVisibility.HIDDEN -> stringResource(R.string.screen_edit_profile_birthday_hidden)
                        }
                        "$date · $visibilityText"
                    },
                    state = state,
                )
                PremiumDivider()
                ProfileField(
                    field = TuBodyProfileField.STATUS,
                    value = status?.takeIf { statusActive }?.formattedDisplay()?.ifEmpty { null },
                    state = state,
                )
            }
        }
    }

    // Dialogs are composed only once the profile is loaded; while `state.field` is null, no dialog
    // is shown.
    if (profile != null) {
        when (state.field) {
            TuBodyProfileField.ABOUT -> AboutDialog(
                currentValue = profile.publicProfile.about,
                state = state,
            )
            TuBodyProfileField.BIRTHDAY -> BirthdayDialog(
                profile = profile,
                state = state,
            )
            // Gets `statusActive` from this composable so that the dialog's drafts match what the
            // row displays.
            TuBodyProfileField.STATUS -> StatusDialog(
                status = status,
                statusActive = statusActive,
                state = state,
                userProfilePresenter = userProfilePresenter,
                emojiPickerRenderer = emojiPickerRenderer,
            )
            null -> Unit
        }
    }
}

/**
 * Builds one tappable row for a field. Its icon depends on the field, and it shows the value or a
 * placeholder. A tap sends `Edit(field)`, and the editor then shows the dialog that matches
 * `state.field`.
 */
@Composable
private fun ProfileField(
    field: TuBodyProfileField,
    value: String?,
    state: TuBodyProfileEditorState,
) {
    PremiumRow(
        vector = when (field) {
            TuBodyProfileField.ABOUT -> CompoundIcons.Info()
            TuBodyProfileField.BIRTHDAY -> CompoundIcons.Calendar()
            TuBodyProfileField.STATUS -> CompoundIcons.Reaction()
        },
        text = stringResource(field.label()),
        secondaryText = value ?: stringResource(R.string.screen_edit_profile_optional_field),
        secondaryTextMaxLines = 2,
        onClick = {
            state.eventSink(TuBodyProfileEditorEvent.Edit(field))
        },
    )
}

@Composable
internal fun DialogLabel(text: String) {
    Text(
        text = text,
        color = ElementTheme.colors.textSecondary,
        style = ElementTheme.typography.fontBodyMdMedium,
    )
}

/**
 * Bounded text input with a live "length / max" counter. An edit is accepted only when the field
 * is enabled and the new text has at most `maxLength` code points. A rejected edit is dropped, so
 * the field keeps its previous text.
 */
@Composable
private fun LimitedProfileText(
    value: String,
    onValueChange: (String) -> Unit,
    labelRes: Int,
    maxLength: Int,
    enabled: Boolean,
    singleLine: Boolean,
) {
    // Length is counted in code points so that an emoji counts as one character
    val length = value.codePointCount(0, value.length)
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        MailTextField(
            value = value,
            onValueChange = { newValue ->
                if (enabled && newValue.codePointCount(0, newValue.length) <= maxLength) {
                    onValueChange(newValue)
                }
            },
            label = stringResource(labelRes),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = if (singleLine) 72.dp else 180.dp)
                .alpha(if (!enabled) 0.6f else 1f),
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else 3,
        )
        Text(
            text = stringResource(R.string.screen_edit_profile_character_count, length, maxLength),
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = 6.dp),
            color = if (length >= maxLength) ElementTheme.colors.textCriticalPrimary else ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodyXsRegular,
        )
    }
}

/**
 * Shared dialog shell for the three field editors. Save runs `onSubmitClick` and is enabled only
 * when `submitEnabled` is true and no save is in progress. Cancel or dismiss sends `Edit(null)` to
 * close the dialog.
 */
@Composable
private fun ProfileDialog(
    titleRes: Int,
    state: TuBodyProfileEditorState,
    submitEnabled: Boolean,
    clearUpdate: TuBodyProfileUpdate?,
    onSubmitClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val title = stringResource(titleRes)
    val cancelText = stringResource(CommonStrings.action_cancel)
    val saveText = stringResource(CommonStrings.action_save)
    MailDialog(
        title = title,
        onDismiss = {
            if (!state.saving) {
                state.eventSink(TuBodyProfileEditorEvent.Edit(null))
            }
        },
        confirmText = saveText,
        onConfirm = onSubmitClick,
        dismissText = cancelText,
        isConfirmEnabled = submitEnabled && !state.saving,
        isConfirmLoading = state.saving,
    ) {
        Column {
            content()
            // Offers removing the current value when there is one
            if (clearUpdate != null) {
                // Remove sends `clearUpdate` straight away as a `Save` event, without the dialog's
                // draft values.
                TextButton(
                    text = stringResource(CommonStrings.action_remove),
                    onClick = { state.eventSink(TuBodyProfileEditorEvent.Save(clearUpdate)) },
                    enabled = !state.saving,
                )
            }
        }
    }
}

@Composable
private fun AboutDialog(
    currentValue: String?,
    state: TuBodyProfileEditorState,
) {
    // The draft starts from the stored text, or empty when there is none. `rememberSaveable` keeps
    // it across configuration changes.
    var about by rememberSaveable { mutableStateOf(currentValue.orEmpty()) }
    ProfileDialog(
        titleRes = TuBodyProfileField.ABOUT.label(),
        state = state,
        submitEnabled = about.isNotBlank(),
        clearUpdate = if (currentValue != null) TuBodyProfileUpdate.About(null) else null,
        onSubmitClick = {
            state.eventSink(TuBodyProfileEditorEvent.Save(TuBodyProfileUpdate.About(about.trim())))
        },
    ) {
        LimitedProfileText(
            value = about,
            onValueChange = { about = it },
            labelRes = TuBodyProfileField.ABOUT.label(),
            maxLength = 200,
            enabled = !state.saving,
            singleLine = false,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BirthdayDialog(
    profile: TuBodyOwnProfile,
    state: TuBodyProfileEditorState,
) {
    // The draft date starts from the private birthday. The draft visibility starts from the same
    // public-birthday rule that the editor row uses.
    var birthday by rememberSaveable { mutableStateOf(profile.birthday) }
    var visibility by rememberSaveable {
        mutableStateOf(
            when {
                profile.publicProfile.birthday?.year != null -> TuBodyBirthdayVisibility.FULL_DATE
                profile.publicProfile.birthday == null && profile.birthday != null -> TuBodyBirthdayVisibility.HIDDEN
                else -> TuBodyBirthdayVisibility.WITHOUT_YEAR
            }
        )
    }
    // Controls whether the date picker is shown; the picker is composed after this dialog.
    var showDatePicker by rememberSaveable { mutableStateOf(false) }
    ProfileDialog(
        titleRes = TuBodyProfileField.BIRTHDAY.label(),
        state = state,
        submitEnabled = birthday != null,
        clearUpdate = if (profile.birthday != null) TuBodyProfileUpdate.Birthday(null, TuBodyBirthdayVisibility.HIDDEN) else null,
        onSubmitClick = {
            state.eventSink(TuBodyProfileEditorEvent.Save(TuBodyProfileUpdate.Birthday(birthday, visibility)))
        },
    ) {
        PremiumRow(
            vector = CompoundIcons.Calendar(),
            text = birthday?.let { formatDate(it) } ?: stringResource(R.string.screen_edit_profile_optional_field),
            onClick = {
                if (!state.saving) {
                    showDatePicker = true
                }
            },
        )
        FlowRow {
            // Adds one chip for each visibility option; the selected chip matches the draft
            // visibility.
            for (option in TuBodyBirthdayVisibility.entries) {
                val optionText = stringResource(
                    when (option) {
                        TuBodyBirthdayVisibility.FULL_DATE -> R.string.screen_edit_profile_birthday_full
                        TuBodyBirthdayVisibility.WITHOUT_YEAR -> R.string.screen_edit_profile_birthday_hide_year
                        TuBodyBirthdayVisibility.HIDDEN -> R.string.screen_edit_profile_birthday_hidden
                    }
                )
                PremiumChip(
                    text = optionText,
                    selected = visibility == option,
                    onClick = { visibility = option },
                    enabled = !state.saving,
                )
            }
        }
    }
    if (showDatePicker) {
        BirthdayPicker(
            date = birthday,
            onDateSelected = {
                birthday = it?.let { millis -> Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate() }
                showDatePicker = false
            },
            onDismissRequest = { showDatePicker = false },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun StatusDialog(
    status: TuBodyProfileStatus?,
    statusActive: Boolean,
    state: TuBodyProfileEditorState,
    userProfilePresenter: DefaultEmojiPickerPresenter?,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
) {
    // Drafts are seeded only from an active status. An expired status leaves them empty, yet
    // Remove is still offered because `clearUpdate` checks only `status != null`.
    val visibleStatus = status?.takeIf { statusActive }
    var text by rememberSaveable { mutableStateOf(visibleStatus?.text.orEmpty()) }
    var emoji by rememberSaveable { mutableStateOf(visibleStatus?.emoji.orEmpty()) }
    // `duration` stays null when there is no active status, so no duration chip is selected at
    // first.
    var duration by rememberSaveable { mutableStateOf(visibleStatus?.duration) }
    var showEmojiPicker by rememberSaveable { mutableStateOf(false) }
    val trimmedEmoji = emoji.trim()
    val trimmedText = text.trim()
    // The emoji is prefixed to the text unless the text already starts with it
    val statusText = when {
        trimmedEmoji.isNotEmpty() && trimmedText.isNotEmpty() -> if (trimmedText.startsWith(trimmedEmoji)) trimmedText else "$trimmedEmoji $trimmedText"
        trimmedText.isNotEmpty() -> trimmedText
        trimmedEmoji.isNotEmpty() -> trimmedEmoji
        else -> ""
    }
    ProfileDialog(
        titleRes = TuBodyProfileField.STATUS.label(),
        state = state,
        submitEnabled = isValidTuBodyStatusText(statusText),
        clearUpdate = if (status != null) TuBodyProfileUpdate.Status(null) else null,
        onSubmitClick = {
            state.eventSink(
                TuBodyProfileEditorEvent.SaveStatus(
                    emoji = emoji.trim(),
                    text = text.trim(),
                    duration = duration,
                )
            )
        },
    ) {
        // The emoji row appears only when a presenter is given, since the picker needs one.
        if (userProfilePresenter != null) {
            PremiumRow(
                vector = CompoundIcons.Reaction(),
                text = emoji.ifEmpty { stringResource(R.string.screen_edit_profile_optional_field) },
                onClick = {
                    if (!state.saving) {
                        showEmojiPicker = true
                    }
                },
            )
        }
        // The status text field has no length cap of its own; an invalid combined text only
        // disables Save.
        MailTextField(
            value = text,
            onValueChange = { text = it },
            label = stringResource(TuBodyProfileField.STATUS.label()),
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            maxLines = 1,
        )
        FlowRow {
            // Adds one chip for each duration option; tapping a chip sets the draft duration.
            for (option in TuBodyStatusDuration.entries) {
                val optionText = stringResource(
                    when (option) {
                        TuBodyStatusDuration.ONE_HOUR -> R.string.screen_edit_profile_status_one_hour
                        TuBodyStatusDuration.EIGHT_HOURS -> R.string.screen_edit_profile_status_eight_hours
                        TuBodyStatusDuration.ONE_DAY -> R.string.screen_edit_profile_status_one_day
                        TuBodyStatusDuration.MANUAL -> R.string.screen_edit_profile_status_manual
                    }
                )
                PremiumChip(
                    text = optionText,
                    selected = duration == option,
                    onClick = { duration = option },
                    enabled = !state.saving,
                )
            }
        }
    }
    // The presenter is asked for state on every composition while the picker is open. Its result
    // is cast to `DefaultEmojiPickerState`, and the sheet appears only once that state reports
    // `isReady`.
    if (showEmojiPicker && userProfilePresenter != null) {
        val emojiPickerState = userProfilePresenter.present() as DefaultEmojiPickerState
        if (emojiPickerState.isReady) {
            EmojiPickerBottomSheet(
                state = emojiPickerState,
                renderer = emojiPickerRenderer,
                onEmojiSelected = {
                    emoji = it
                    showEmojiPicker = false
                },
                onDismissRequest = { showEmojiPicker = false },
            )
        }
    }
}

/**
 * Date picker dialog for a birthday. It converts between `LocalDate` and the UTC-midnight millis
 * that the Material3 picker works with. OK reports the picker's current selection, which may be
 * null; Cancel or dismissing only closes the dialog.
 */
@Composable
private fun BirthdayPicker(
    date: LocalDate?,
    onDismissRequest: () -> Unit,
    onDateSelected: (Long?) -> Unit,
) {
    // `today` is read once from the system clock and zone, and kept for as long as this picker
    // stays composed.
    val today = remember { LocalDate.now() }
    // Remembered so that the `SelectableDates` object and the initial values use one converter.
    // Each date maps to midnight UTC of that day.
    val dateToMillis = remember { { value: LocalDate -> value.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() } }
    val selectedMillis = date?.let(dateToMillis)
    // With no stored date, the picker opens about 25 years before today; for example, a current
    // year of Y opens at Y minus 25.
    val initialDate = date ?: today.minusYears(25)
    val initialMillis = dateToMillis(initialDate)
    // Years from 1900 up to the current year can be browsed.
    val yearRange = 1900..today.year
    val state = rememberDatePickerState(
        initialSelectedDateMillis = selectedMillis,
        initialDisplayedMonthMillis = initialMillis,
        yearRange = yearRange,
        selectableDates = remember(today) {
            // Only dates up to today can be picked
            object : SelectableDates {
                /**
                 * Today itself stays selectable, because the picker passes UTC-midnight millis and
                 * today's midnight equals the bound. Later days are refused.
                 */
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    return utcTimeMillis <= dateToMillis(today)
                }
            }
        },
    )
    DatePickerDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                text = stringResource(CommonStrings.action_ok),
                onClick = { onDateSelected(state.selectedDateMillis) },
            )
        },
        dismissButton = {
            TextButton(
                text = stringResource(CommonStrings.action_cancel),
                onClick = onDismissRequest,
            )
        },
    ) {
        DatePicker(
            state = state,
        )
    }
}

/**
 * Formats the date in the long localized style of the first configured locale. It is composable
 * because it reads `LocalConfiguration`.
 */
@Composable
private fun formatDate(date: LocalDate): String {
    val locale = LocalConfiguration.current.locales[0]
    return DateTimeFormatter
        .ofLocalizedDate(FormatStyle.LONG)
        .withLocale(locale)
        .format(date)
}

/**
 * Maps each field to its label resource; the dialogs use it for their titles and the rows for
 * their text.
 */
private fun TuBodyProfileField.label(): Int {
    return when (this) {
        TuBodyProfileField.ABOUT -> R.string.screen_edit_profile_about
        TuBodyProfileField.BIRTHDAY -> R.string.screen_edit_profile_birthday
        TuBodyProfileField.STATUS -> R.string.screen_edit_profile_custom_status
    }
}

/** [DialogLabel] in its compiled form (composer and change flags last). */
@JvmName("DialogLabelCompiled")
internal fun DialogLabel(text: String, composer: androidx.compose.runtime.Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    androidx.compose.runtime.ComposeUpdater.call(composer) { DialogLabel(text) }
}
