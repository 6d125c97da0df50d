package io.element.android.features.messages.impl.link

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.architecture.AsyncAction
import ua.tubody.messenger.R

/**
 * Follows the link clicks of [state]: a link that may be opened goes to [onLinkValid]; a link that
 * shows another address than its own is first shown in a dialog, and opened only once confirmed.
 */
@Composable
fun LinkView(state: LinkState, onLinkValid: (Link) -> Unit, modifier: Modifier = Modifier) {
    when (val linkClick = state.linkClick) {
        is AsyncAction.Success -> LaunchedEffect(linkClick) {
            onLinkValid(linkClick.data)
            state.eventSink(LinkEvent.Cancel)
        }
        is ConfirmingLinkClick -> AlertDialog(
            onDismissRequest = { state.eventSink(LinkEvent.Cancel) },
            modifier = modifier,
            title = { Text(stringResource(R.string.dialog_confirm_link_title)) },
            text = { Text(stringResource(R.string.dialog_confirm_link_message, linkClick.link.text, linkClick.link.url)) },
            confirmButton = { TextButton(onClick = { state.eventSink(LinkEvent.Confirm) }) { Text(stringResource(R.string.action_continue)) } },
            dismissButton = { TextButton(onClick = { state.eventSink(LinkEvent.Cancel) }) { Text(stringResource(R.string.action_cancel)) } },
        )
        else -> Unit
    }
}
