/*
 * Draws the requests-to-join screen from the presenter's state. It shows a back button, then, once
 * loaded, one row per request with decline and accept buttons, or else the load error. Each button
 * only sends an event, and the presenter does the work. The progress of that work shows in a
 * dialog over the list.
 */
package io.element.android.features.knockrequests.impl.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

@Composable
fun KnockRequestsListView(
    state: KnockRequestsListState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
        // Loading shows nothing below the back button. A failure shows the exception's message, or
        // a generic error text when it has none.
        when (val requests = state.requests) {
            is AsyncData.Success -> {
                // The accept-all button appears only for two or more requests; with a single
                // request only the row's own buttons show.
                if (requests.data.size > 1) {
                    TextButton(text = stringResource(R.string.action_accept), onClick = { state.eventSink(KnockRequestsListEvent.AcceptAll) })
                }
                LazyColumn {
                    items(requests.data) { request ->
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                // With no display name the user id is the title, so it shows on
                                // both lines.
                                Text(text = request.displayName ?: request.userId.value)
                                Text(text = request.userId.value)
                            }
                            TextButton(text = stringResource(R.string.action_decline), onClick = { state.eventSink(KnockRequestsListEvent.Decline(request)) })
                            TextButton(text = stringResource(R.string.action_accept), onClick = { state.eventSink(KnockRequestsListEvent.Accept(request)) })
                        }
                    }
                }
            }
            is AsyncData.Failure -> Text(text = requests.error.message ?: stringResource(R.string.error_unknown))
            else -> Unit
        }
    }
    // Placed after the Column so it draws over the list. Both success and a dismissed error send
    // ResetCurrentAction, which puts the action back to Uninitialized.
    AsyncActionView(
        async = state.currentAction,
        onSuccess = { state.eventSink(KnockRequestsListEvent.ResetCurrentAction) },
        onErrorDismiss = { state.eventSink(KnockRequestsListEvent.ResetCurrentAction) },
    )
}
