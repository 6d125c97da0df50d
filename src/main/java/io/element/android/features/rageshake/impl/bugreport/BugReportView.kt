/*
 * Renders BugReportState as a scrollable form and turns each user action into a BugReportEvent on
 * the state's event sink. The crash and screenshot checkboxes appear only when the state has
 * something to attach, the progress bar only while sending, and an error dialog whenever the last
 * send failed. The two text fields keep a local holder seeded from the state, and CheckRow pairs a
 * checkbox with its label for the boolean options.
 */
package io.element.android.features.rageshake.impl.bugreport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.CallStageTextInputHandler
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/** The bug report form: description, what to attach, "view logs" and "send". */
@Composable
fun BugReportView(
    state: BugReportState,
    onViewLogs: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.screen_bug_report_title), style = MaterialTheme.typography.headlineSmall)
        // The sink is cast to accept Any so it fits CallStageTextInputHandler's parameter.
        @Suppress("UNCHECKED_CAST")
        val eventSink = state.eventSink as (Any?) -> Unit
        // Keyed on state.description, the holder is recreated with the state's value whenever that
        // changes, so the field shows the state's text once it updates.
        val description = remember(state.description) { mutableStateOf<Any?>(state.description) }
        OutlinedTextField(
            value = description.value as String,
            onValueChange = CallStageTextInputHandler(eventSink, description, 4),
            placeholder = { Text(stringResource(R.string.screen_bug_report_editor_placeholder)) },
            minLines = 4,
            modifier = Modifier.fillMaxWidth(),
        )
        // A null issue number shows as an empty field; the holder is likewise rebuilt whenever the
        // state's number changes.
        val ghIssueNumber = remember(state.ghIssueNumber) { mutableStateOf<Any?>(state.ghIssueNumber?.toString().orEmpty()) }
        OutlinedTextField(
            value = ghIssueNumber.value as String,
            onValueChange = CallStageTextInputHandler(eventSink, ghIssueNumber, 5),
            label = { Text(stringResource(R.string.screen_bug_report_gh_issue_number)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        CheckRow(R.string.screen_bug_report_include_logs, state.sendLogs) { state.eventSink(BugReportEvent.SetSendLog(it)) }
        TextButton(onClick = onViewLogs) { Text(stringResource(R.string.screen_bug_report_view_logs)) }
        // Shown only when crash info is non-empty; otherwise the presenter attaches no crash logs
        // anyway, so the checkbox would have no effect.
        if (state.hasCrashLogs) {
            CheckRow(R.string.screen_bug_report_include_crash_logs, state.sendCrashLogs) { state.eventSink(BugReportEvent.SetSendCrashLog(it)) }
        }
        if (state.screenshotUri != null) {
            CheckRow(R.string.screen_bug_report_include_screenshot, state.sendScreenshot) { state.eventSink(BugReportEvent.SetSendScreenshot(it)) }
        }
        CheckRow(R.string.screen_bug_report_contact_me, state.canContact) { state.eventSink(BugReportEvent.SetCanContact(it)) }
        // Drawn only during Loading; sendingProgress keeps its last value afterwards, but it is no
        // longer shown.
        if (state.sending is AsyncAction.Loading) {
            LinearProgressIndicator(progress = { state.sendingProgress }, modifier = Modifier.fillMaxWidth())
        }
        // Enabled only when the trimmed description has at least 10 characters and no send is in
        // flight; for example, "  crash   " trims to 5 characters and keeps the button off.
        Button(
            onClick = { state.eventSink(BugReportEvent.SendBugReport) },
            enabled = state.submitEnabled,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.screen_bug_report_submit)) }
    }
    // Placed outside the Column, so the dialog overlays the form; both dismissing and OK send
    // ClearError, which returns sending to Uninitialized.
    if (state.sending is AsyncAction.Failure) {
        AlertDialog(
            onDismissRequest = { state.eventSink(BugReportEvent.ClearError) },
            text = { Text(stringResource(R.string.screen_bug_report_error)) },
            confirmButton = { TextButton(onClick = { state.eventSink(BugReportEvent.ClearError) }) { Text(stringResource(R.string.action_ok)) } },
        )
    }
}

/**
 * Only the checkbox toggles; tapping the label does nothing, because the Row has no click handler.
 */
@Composable
private fun CheckRow(label: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(stringResource(label))
    }
}
