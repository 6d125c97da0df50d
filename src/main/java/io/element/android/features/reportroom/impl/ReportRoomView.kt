/*
 * Draws the report-room form from a ReportRoomState and keeps no state of its own. Every user
 * action goes back through the state's event sink. The reason field, leave checkbox and report
 * button send UpdateReason, ToggleLeaveRoom and Report, while Cancel calls the caller's back
 * action. A failed report shows a dialog over the form, and dismissing it sends ClearReportAction.
 */
package io.element.android.features.reportroom.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/** The report-room form: the reason, "leave the room too", and the report button. */
@Composable
fun ReportRoomView(
    state: ReportRoomState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = stringResource(R.string.action_report_room), style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = state.reason,
            onValueChange = { state.eventSink(ReportRoomEvents.UpdateReason(it)) },
            modifier = Modifier.fillMaxWidth(),
            minLines = 3,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The checkbox sends a toggle and ignores the new value it is given, so
            // state.leaveRoom stays the only source of truth.
            Checkbox(checked = state.leaveRoom, onCheckedChange = { state.eventSink(ReportRoomEvents.ToggleLeaveRoom) })
            Text(stringResource(R.string.action_leave_room))
        }
        // While loading, a spinner replaces both the button and Cancel, so neither a second report
        // nor leaving through Cancel is offered.
        if (state.reportAction is AsyncAction.Loading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        } else {
            // Disabled while the reason is blank, for example a reason made only of spaces.
            Button(
                onClick = { state.eventSink(ReportRoomEvents.Report) },
                enabled = state.canReport,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.action_report_room))
            }
            TextButton(onClick = onBackClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.action_cancel))
            }
        }
    }
    // The dialog sits outside the Column so it overlays the form. It shows the error's message, or
    // an empty text when the message is null.
    val failure = state.reportAction as? AsyncAction.Failure
    if (failure != null) {
        AlertDialog(
            onDismissRequest = { state.eventSink(ReportRoomEvents.ClearReportAction) },
            text = { Text(failure.error.message.orEmpty()) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(ReportRoomEvents.ClearReportAction) }) {
                    Text(stringResource(R.string.action_ok))
                }
            },
        )
    }
}
