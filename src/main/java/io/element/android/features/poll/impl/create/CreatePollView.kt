/*
 * Draws the poll form only from a CreatePollState and sends every user action back as a
 * CreatePollEvents through state.eventSink. The view keeps no state of its own, so each text field
 * shows only what the presenter puts back into the state. Which rows appear, and whether the
 * top-bar action is labelled Save or Create, all follow from the state's mode and flags.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.libraries.matrix.api.poll.PollKind
import ua.tubody.messenger.R

/**
 * The poll screen: a bar to go back and to create or save the poll, the question, the answers
 * (each removable while more than the minimum remain), an "add option" row, the anonymous switch
 * and, when editing, the deletion; plus the confirmations the state asks for.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreatePollView(state: CreatePollState, modifier: Modifier) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.screen_room_attachment_source_poll)) },
                navigationIcon = {
                    TextButton(onClick = { state.eventSink(CreatePollEvents.NavBack) }) { Text(stringResource(R.string.action_back)) }
                },
                actions = {
                    val label = if (state.mode is CreatePollMode.EditPoll) R.string.action_save else R.string.action_create
                    TextButton(enabled = state.canSave, onClick = { state.eventSink(CreatePollEvents.Save) }) { Text(stringResource(label)) }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                OutlinedTextField(
                    value = state.question,
                    onValueChange = { state.eventSink(CreatePollEvents.SetQuestion(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.screen_create_poll_question_desc)) },
                    placeholder = { Text(stringResource(R.string.screen_create_poll_question_hint)) },
                )
            }
            // Each row's events carry the row's index in state.answers at the time it was drawn,
            // so the third row sends SetAnswer(2, text) or RemoveAnswer(2).
            itemsIndexed(state.answers) { index, answer ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = answer.text,
                        onValueChange = { state.eventSink(CreatePollEvents.SetAnswer(index, it)) },
                        modifier = Modifier.weight(1f),
                    )
                    // canDelete arrives per answer from the state, so the view itself never counts
                    // answers against a minimum.
                    if (answer.canDelete) {
                        TextButton(onClick = { state.eventSink(CreatePollEvents.RemoveAnswer(index)) }) {
                            Text(stringResource(R.string.action_remove))
                        }
                    }
                }
            }
            // When canAddAnswer is false the add row is left out entirely rather than shown
            // disabled.
            if (state.canAddAnswer) {
                item {
                    TextButton(onClick = { state.eventSink(CreatePollEvents.AddAnswer) }) {
                        Text(stringResource(R.string.screen_create_poll_add_option_btn))
                    }
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.screen_create_poll_anonymous_headline))
                        Text(stringResource(R.string.screen_create_poll_anonymous_desc))
                    }
                    // The switch is checked exactly when the kind is Undisclosed. Turning it on
                    // sends SetPollKind(Undisclosed) and turning it off sends
                    // SetPollKind(Disclosed).
                    Switch(
                        checked = state.pollKind == PollKind.Undisclosed,
                        onCheckedChange = { anonymous ->
                            state.eventSink(CreatePollEvents.SetPollKind(if (anonymous) PollKind.Undisclosed else PollKind.Disclosed))
                        },
                    )
                }
            }
            // This button only asks for the deletion with Delete(confirmed = false). The dialog
            // further down sends Delete(confirmed = true).
            if (state.mode is CreatePollMode.EditPoll) {
                item {
                    TextButton(onClick = { state.eventSink(CreatePollEvents.Delete(confirmed = false)) }) {
                        Text(stringResource(R.string.action_delete_poll))
                    }
                }
            }
        }
    }
    // Confirming here sends ConfirmNavBack rather than NavBack. Cancelling or any dismiss request
    // sends HideConfirmation, just as it does for the delete dialog.
    if (state.showBackConfirmation) {
        ConfirmationDialog(
            text = stringResource(R.string.action_back),
            onConfirm = { state.eventSink(CreatePollEvents.ConfirmNavBack) },
            onDismiss = { state.eventSink(CreatePollEvents.HideConfirmation) },
        )
    }
    // If both flags are set, both dialogs are composed, the delete one after the back one.
    if (state.showDeleteConfirmation) {
        ConfirmationDialog(
            text = stringResource(R.string.action_delete_poll),
            onConfirm = { state.eventSink(CreatePollEvents.Delete(confirmed = true)) },
            onDismiss = { state.eventSink(CreatePollEvents.HideConfirmation) },
        )
    }
}

@Composable
private fun ConfirmationDialog(text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A dialog with no title, only the given text: OK calls onConfirm, while Cancel and any
    // dismiss request call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.action_ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}
