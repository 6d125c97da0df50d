/*
 * Lays out the push history in a column: a header row with back, title and clear, the push
 * counter, the errors-only switch, and a lazy list of rows, then a dialog chosen from resetAction.
 * Every user action goes to the presenter through eventSink, except back, which calls onBackClick.
 * Clearing from the header always goes through the confirmation dialog first, because the header
 * sends Reset with requiresConfirmation set.
 */
package io.element.android.libraries.troubleshoot.impl.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.push.impl.history.PushHistoryItem
import ua.tubody.messenger.R

/** The push history screen: the count, the errors-only switch, the clear action and one row per push. */
@Composable
fun PushHistoryView(state: PushHistoryState, onBackClick: () -> Unit, modifier: Modifier) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBackClick) { Text(stringResource(R.string.action_back)) }
            // The title takes the row's remaining width, which pushes the clear button to the end.
            Text(stringResource(R.string.screen_push_history_title), style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            TextButton(onClick = { state.eventSink(PushHistoryEvent.Reset(requiresConfirmation = true)) }) {
                Text(stringResource(R.string.action_clear))
            }
        }
        Text(stringResource(R.string.screen_push_history_counter, state.pushCounter))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.screen_push_history_show_only_errors), modifier = Modifier.weight(1f))
            Switch(checked = state.showOnlyErrors, onCheckedChange = { state.eventSink(PushHistoryEvent.SetShowOnlyErrors(it)) })
        }
        // The same message shows when the history is empty and when the errors-only filter leaves
        // no item.
        if (state.pushHistoryItems.isEmpty()) {
            Text(stringResource(R.string.screen_push_history_empty))
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(state.pushHistoryItems) { item ->
                PushHistoryRow(item, isOtherSession = item.sessionId != null && item.sessionId != state.currentSessionId)
                HorizontalDivider()
            }
        }
    }
    // ConfirmingNoParams asks before clearing, Failure shows the error's message (empty when it
    // has none), and Loading and Uninitialized show no dialog.
    when (val action = state.resetAction) {
        AsyncAction.ConfirmingNoParams -> AlertDialog(
            onDismissRequest = { state.eventSink(PushHistoryEvent.ClearDialog) },
            text = { Text(stringResource(R.string.screen_push_history_reset_confirmation)) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(PushHistoryEvent.Reset(requiresConfirmation = false)) }) { Text(stringResource(R.string.action_ok)) }
            },
            dismissButton = {
                TextButton(onClick = { state.eventSink(PushHistoryEvent.ClearDialog) }) { Text(stringResource(R.string.action_cancel)) }
            },
        )
        is AsyncAction.Failure -> AlertDialog(
            onDismissRequest = { state.eventSink(PushHistoryEvent.ClearDialog) },
            text = { Text(action.error.message.orEmpty()) },
            confirmButton = {
                TextButton(onClick = { state.eventSink(PushHistoryEvent.ClearDialog) }) { Text(stringResource(R.string.action_ok)) }
            },
        )
        else -> Unit
    }
}

@Composable
private fun PushHistoryRow(item: PushHistoryItem, isOtherSession: Boolean) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text("${item.formattedDate} - ${item.providerInfo}", style = MaterialTheme.typography.titleSmall)
        // The room id and the event id each get their own line, only when present.
        item.roomId?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        item.eventId?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        if (isOtherSession) Text(stringResource(R.string.screen_push_history_other_account), style = MaterialTheme.typography.bodySmall)
        // The status mark and the comment are joined by a space and a null comment is dropped, so
        // a resolved push without a comment reads just "✓"; resolved rows use the primary colour,
        // the others the error colour.
        val status = if (item.hasBeenResolved) "✓" else "✗"
        Text(listOfNotNull(status, item.comment).joinToString(" "), color = if (item.hasBeenResolved) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error)
    }
}
