/*
 * Draws the alias resolution screen. RoomAliasResolverView centres the alias above
 * ResolvedRoomAliasView, which chooses its content from the AsyncData state: on Success it draws
 * nothing and calls onSuccess from an effect; on Failure it shows the error with Retry and Back
 * buttons; otherwise it shows a spinner. The JvmName gives this file's functions the class
 * RoomAliasResolverViewUi, because the default name, RoomAliasResolverViewKt, would clash with the
 * object of that name in the same package.
 */
@file:JvmName("RoomAliasResolverViewUi")

package io.element.android.features.roomaliasresolver.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import ua.tubody.messenger.R

/** The alias being resolved: a spinner, then [onSuccess] with its room, or the error with a retry. */
@Composable
fun RoomAliasResolverView(
    state: RoomAliasResolverState,
    onBackClick: () -> Unit,
    onSuccess: (ResolvedRoomAlias) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Children are spaced 16dp apart and centred vertically as a group.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Shows the raw alias value that is being resolved.
        Text(state.roomAlias.value, style = MaterialTheme.typography.titleMedium)
        // The retry click becomes a Retry event for the presenter, whose resolve ignores it while
        // a request is running.
        ResolvedRoomAliasView(
            resolveState = state.resolveState,
            onSuccess = onSuccess,
            onBackClick = onBackClick,
            onRetry = { state.eventSink(RoomAliasResolverEvents.Retry) },
        )
    }
}

/** Where the resolution stands: a spinner, then [onSuccess] with the room, or the error with a retry. */
@Composable
fun ResolvedRoomAliasView(
    resolveState: AsyncData<ResolvedRoomAlias>,
    onSuccess: (ResolvedRoomAlias) -> Unit,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
) {
    // Success calls onSuccess from an effect keyed on the state, so recomposing with the same
    // state does not call it again.
    when (resolveState) {
        is AsyncData.Success -> LaunchedEffect(resolveState) { onSuccess(resolveState.data) }
        is AsyncData.Failure -> {
            // Falls back to the generic error string when the exception has no message. A missing
            // room shows the presenter's "No room is known as" message.
            Text(resolveState.error.message ?: stringResource(R.string.common_error))
            // Retry and Back appear only on failure, since while a request runs no buttons are
            // shown.
            Button(onClick = onRetry) { Text(stringResource(R.string.action_retry)) }
            TextButton(onClick = onBackClick) { Text(stringResource(R.string.action_back)) }
        }
        else -> CircularProgressIndicator()
    }
}
