/*
 * Renders the profile editing screen from an EditUserProfileState and sends every user action back
 * through its eventSink, leaving validation, saving and leaving the screen to whatever handles
 * those events. Toolbar back, system back and the Save button all clear keyboard focus before
 * sending Exit or Save. The state's saveAction then drives AsyncActionView, which shows progress,
 * a save-changes dialog, an error with the exception's message, or calls onBackClick. A separate
 * extension applies one TuBodyProfileUpdate to a TuBodyOwnProfile and returns the new value.
 */
package io.element.android.features.preferences.impl.user.editprofile

import android.content.ClipData
import android.content.ClipboardManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.mail.MailTextField
import io.element.android.features.preferences.impl.premium.PremiumDivider
import io.element.android.features.preferences.impl.premium.PremiumRow
import io.element.android.features.preferences.impl.premium.PremiumSection
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPage
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.dialogs.SaveChangesDialog
import io.element.android.libraries.designsystem.modifiers.clearFocusOnTap
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import ua.tubody.messenger.R

/**
 * Modifier has no default, so every caller must pass one; passing null for onShareClick hides the
 * share row and its divider.
 */
@Composable
fun EditUserProfileView(
    state: EditUserProfileState,
    onBackClick: () -> Unit,
    modifier: Modifier,
    onShareClick: (() -> Unit)?,
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // Drops the keyboard focus before leaving the screen
    fun handleBack() {
        focusManager.clearFocus()
        state.eventSink(EditUserProfileEvent.Exit)
    }

    // Because the handler is always enabled, system back never pops the screen directly; it only
    // sends Exit, so what happens next depends on how the state handles that event.
    BackHandler(enabled = true, onBack = ::handleBack)

    TuBodyPremiumPage(
        title = stringResource(R.string.screen_edit_profile_title),
        onBack = ::handleBack,
        modifier = modifier.clearFocusOnTap(focusManager),
        {
            TextButton(
                text = stringResource(R.string.action_save),
                onClick = {
                    focusManager.clearFocus()
                    state.eventSink(EditUserProfileEvent.Save)
                },
            )
        },
    ) {
        PremiumSection(title = stringResource(R.string.screen_profile_personal_info)) {
            FieldLabel(stringResource(R.string.screen_edit_profile_display_name))
            MailTextField(
                state.displayName,
                {
                    // When the name can't be changed, the field still takes input but every edit
                    // is dropped here, and the field is dimmed to 0.6 alpha rather than disabled.
                    if (state.canChangeDisplayName) {
                        state.eventSink(EditUserProfileEvent.UpdateDisplayName(it))
                    }
                },
                stringResource(R.string.common_room_name_placeholder),
                Modifier
                    .fillMaxWidth()
                    .alpha(if (state.canChangeDisplayName) 1f else 0.6f),
                ImageVector.vectorResource(R.drawable.ic_compound_user_profile),
            )
            // The error text is only shown here; it does not block the Save button, which sends
            // Save regardless.
            if (state.isDisplayNameInvalid) {
                Text(
                    text = stringResource(R.string.error_edit_profile_display_name_invalid),
                    modifier = Modifier.padding(start = 6.dp),
                    color = ElementTheme.colors.textCriticalPrimary,
                    style = ElementTheme.typography.fontBodySmRegular,
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            FieldLabel(stringResource(R.string.screen_profile_username_label))
            // A null username is shown as an empty field, and every keystroke is sent to the state
            // as is, so clearing the field sends an empty string.
            MailTextField(
                state.tuBodyUsername ?: "",
                { state.eventSink(EditUserProfileEvent.UpdateTuBodyUsername(it)) },
                "your_username",
                Modifier.fillMaxWidth(),
                ImageVector.vectorResource(R.drawable.ic_compound_mention),
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        PremiumSection(title = stringResource(R.string.screen_profile_account_id_label)) {
            // If the clipboard service lookup returns null, the safe call skips copying and the
            // tap does nothing visible.
            PremiumRow(
                vector = ImageVector.vectorResource(R.drawable.ic_compound_copy),
                text = state.userId,
                secondaryText = stringResource(R.string.screen_profile_copy_id),
                onClick = {
                    val clipboardManager = context.getSystemService(ClipboardManager::class.java)
                    clipboardManager?.setPrimaryClip(ClipData.newPlainText("userId", state.userId))
                },
            )
            if (onShareClick != null) {
                PremiumDivider()
                PremiumRow(
                    vector = ImageVector.vectorResource(R.drawable.ic_compound_share_android),
                    text = stringResource(R.string.screen_edit_profile_share),
                    onClick = onShareClick,
                )
            }
        }
    }

    // The second lambda calls onBackClick and the third sends CloseDialog; error messages fall
    // back to the exception's toString when it has no message.
    AsyncActionView(
        state.saveAction,
        { onBackClick() },
        { state.eventSink(EditUserProfileEvent.CloseDialog) },
        { confirming ->
            if (confirming is AsyncAction.ConfirmingCancellation) {
                // The three callbacks send, in order, Save, Exit and CloseDialog, so the dialog
                // can save, discard by exiting, or just close.
                SaveChangesDialog(
                    { state.eventSink(EditUserProfileEvent.Save) },
                    { state.eventSink(EditUserProfileEvent.Exit) },
                    { state.eventSink(EditUserProfileEvent.CloseDialog) },
                )
            }
        },
        { ProgressDialog() },
        { "Error" },
        { it.message ?: it.toString() },
    )
}

/**
 * Indented 6dp at the start, the same as the display-name error text, so labels and errors line up
 * over the fields.
 */
@Composable
fun FieldLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 6.dp, top = 2.dp),
        color = ElementTheme.colors.textSecondary,
        style = ElementTheme.typography.fontBodySmMedium,
    )
}

/**
 * Each branch returns a new value changing only one part of publicProfile through copy, for
 * example About("hi") gives about == "hi" with everything else kept. Birthday instead builds a
 * fresh TuBodyOwnProfile from the updated public profile and update.date. The when is used as an
 * expression with no else, so a new update subtype needs its own branch here.
 */
fun TuBodyOwnProfile.updatedWith(update: TuBodyProfileUpdate): TuBodyOwnProfile = when (update) {
    is TuBodyProfileUpdate.About -> copy(publicProfile = publicProfile.copy(about = update.text))
    is TuBodyProfileUpdate.Birthday -> TuBodyOwnProfile(
        publicProfile.copy(birthday = update.publicBirthday),
        update.date,
    )
    is TuBodyProfileUpdate.Status -> copy(publicProfile = publicProfile.copy(status = update.status))
    is TuBodyProfileUpdate.ProfileStyle -> copy(publicProfile = publicProfile.copy(profileStyle = update.style))
}

/** [FieldLabel] in its compiled form (composer and change flags last). */
@JvmName("FieldLabelCompiled")
fun FieldLabel(text: String, composer: androidx.compose.runtime.Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    // Forwards to the one-argument FieldLabel through ComposeUpdater.call with the given composer;
    // the changed value is not used.
    androidx.compose.runtime.ComposeUpdater.call(composer) { FieldLabel(text) }
}
