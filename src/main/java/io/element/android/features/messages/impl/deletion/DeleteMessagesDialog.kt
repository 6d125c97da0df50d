/*
 * Shows a confirmation dialog for deleting one or more messages, with title and body worded from
 * the size of state.eventIds. A local checkbox flag, reset whenever a new state arrives, is
 * combined with state.canDeleteForEveryone to decide the Boolean passed to onConfirm. Cancel and
 * dismissing outside the dialog both call onDismiss.
 */
package io.element.android.features.messages.impl.deletion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.ui.strings.CommonStrings

import ua.tubody.messenger.R

@Composable
fun DeleteMessagesDialog(
    state: DeleteMessagesDialogState,
    onConfirm: (deleteForEveryone: Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    val eventIds = state.eventIds
    // Keyed on state, so each new DeleteMessagesDialogState starts with the checkbox unchecked;
    // the choice does not outlive that state.
    val dontAskAgainChecked = remember(state) { mutableStateOf(false) }

    // An empty list also takes the singular wording; with three ids the plural string receives 3
    // as its format argument.
    val title = if (eventIds.size <= 1) {
        stringResource(R.string.screen_room_delete_message_title)
    } else {
        stringResource(R.string.screen_room_delete_messages_title, eventIds.size)
    }

    val body = if (eventIds.size <= 1) {
        stringResource(R.string.screen_room_delete_message_body)
    } else {
        stringResource(R.string.screen_room_delete_messages_body, eventIds.size)
    }

    // Confirm reports true only when deleting for everyone is allowed and the box is ticked, so
    // with canDeleteForEveryone false any earlier checkbox value is ignored.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(state.canDeleteForEveryone && dontAskAgainChecked.value) }) {
                Text(stringResource(CommonStrings.action_delete))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(CommonStrings.action_cancel))
            }
        },
        title = {
            Text(text = title)
        },
        text = {
            Column {
                Text(
                    text = body,
                )
                // The "delete for everyone" choice is only offered when the user is allowed to do it
                if (state.canDeleteForEveryone) {
                    // Ticking the box updates the remembered flag that the Delete button reads.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = dontAskAgainChecked.value,
                            onCheckedChange = { dontAskAgainChecked.value = it },
                        )
                        Text(text = stringResource(R.string.screen_room_delete_for_everyone))
                    }
                }
            }
        },
        shape = RoundedCornerShape(22.dp),
        containerColor = ElementTheme.colors.bgCanvasDefault,
        titleContentColor = ElementTheme.colors.textPrimary,
        textContentColor = ElementTheme.colors.textSecondary,
    )
}
