/*
 * Holds and edits a profile status draft. TuBodyUserStatusEditorState keeps text, emoji and
 * duration in Compose state, and the editor composable writes user input straight into it. Each
 * share or clear builds a TuBodyUserStatusDraft and passes it to onShare. The caller creates the
 * state and must keep it across recompositions, since the composable only reads and writes its
 * fields. isDirty compares against the constructor values, so a new state instance resets what
 * counts as unchanged. Nothing is saved here; onShare decides what happens to a draft.
 */
package io.element.android.features.preferences.impl.user.profile

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.mail.MailTextField
import io.element.android.features.preferences.impl.premium.PremiumChip
import io.element.android.features.preferences.impl.update.RoomDetailsContentLambdas
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorEvent
import io.element.android.features.preferences.impl.user.editprofile.toStatus
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import ua.tubody.messenger.R

/** A status as the editor shares it: none when its emoji and text are blank, and how long it stays. */
class TuBodyUserStatusDraft(val status: TuBodyProfileStatus?, val duration: TuBodyStatusDuration)

/** The status being edited (text, emoji, duration); dirty once any differs from what it started with. */
class TuBodyUserStatusEditorState(
    currentText: String,
    currentEmoji: String,
    currentDuration: TuBodyStatusDuration,
) {
    /**
     * Snapshot of the constructor values that is never updated, so editing back to the starting
     * values makes isDirty false again.
     */
    private val initial = Triple(currentText, currentEmoji, currentDuration)
    /**
     * Each field is snapshot state, so writes from the text fields and chips recompose whatever
     * reads these values.
     */
    var currentText by mutableStateOf(currentText)
    var currentEmoji by mutableStateOf(currentEmoji)
    var currentDuration by mutableStateOf(currentDuration)

    /**
     * Example: started with text "away", emoji "" and ONE_HOUR; switching to ONE_DAY makes this
     * true, and switching back to ONE_HOUR makes it false again.
     */
    val isDirty: Boolean get() = Triple(currentText, currentEmoji, currentDuration) != initial

    /** What is shared: the duration sets the status's expiry from now. */
    fun draft() = TuBodyUserStatusDraft(
        TuBodyProfileEditorEvent.SaveStatus(currentEmoji, currentText, currentDuration).toStatus(System.currentTimeMillis()),
        currentDuration,
    )
}

/**
 * Edits a status: its emoji, its text and how long it stays. [shareActionText] shares the draft,
 * clearing (when [canClear]) shares an empty one, cancelling (when [showCancelAction]) leaves.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TuBodyUserStatusEditor(
    state: TuBodyUserStatusEditorState,
    onShare: (TuBodyUserStatusDraft) -> Unit,
    onCancel: () -> Unit,
    @StringRes shareActionText: Int,
    shareButtonEnabled: Boolean,
    canClear: Boolean,
    showCancelAction: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The title: "Custom status".
        RoomDetailsContentLambdas(4, 0.toByte()).invoke(currentComposer, 0)
        // Every keystroke is written into the state as typed; no trimming or length limit is
        // applied here.
        MailTextField(
            value = state.currentEmoji,
            onValueChange = { state.currentEmoji = it },
            label = stringResource(R.string.screen_edit_profile_optional_field),
            modifier = Modifier.fillMaxWidth(),
        )
        MailTextField(
            value = state.currentText,
            onValueChange = { state.currentText = it },
            label = stringResource(R.string.screen_edit_profile_status_text),
            modifier = Modifier.fillMaxWidth(),
        )
        // One chip per duration entry, in declaration order; only the chip equal to
        // currentDuration is selected, and tapping a chip replaces it.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (option in TuBodyStatusDuration.entries) {
                // The when is exhaustive over the enum, so adding a duration entry fails to
                // compile until it gets a label here.
                val optionText = stringResource(
                    when (option) {
                        TuBodyStatusDuration.ONE_HOUR -> R.string.screen_edit_profile_status_one_hour
                        TuBodyStatusDuration.EIGHT_HOURS -> R.string.screen_edit_profile_status_eight_hours
                        TuBodyStatusDuration.ONE_DAY -> R.string.screen_edit_profile_status_one_day
                        TuBodyStatusDuration.MANUAL -> R.string.screen_edit_profile_status_manual
                    }
                )
                PremiumChip(text = optionText, selected = state.currentDuration == option, onClick = { state.currentDuration = option })
            }
        }
        // Cancel and clear appear only when their flags are set; share is always shown but may be
        // disabled.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (showCancelAction) TextButton(text = stringResource(R.string.action_cancel), onClick = onCancel)
            // Clearing shares a draft with a null status but keeps the chosen duration; the
            // editor's own text and emoji are left as they are.
            if (canClear) {
                TextButton(
                    text = stringResource(R.string.action_clear),
                    onClick = { onShare(TuBodyUserStatusDraft(null, state.currentDuration)) },
                )
            }
            // The draft is built inside the click handler, so its expiry counts from the moment of
            // sharing, not from when the editor opened.
            TextButton(text = stringResource(shareActionText), enabled = shareButtonEnabled, onClick = { onShare(state.draft()) })
        }
    }
}
