/*
 * Shows the confirmation dialog for a pending chat start as a callable that Compose invokes with
 * the confirming action. The class id picks one pair of events (a start and a clear), and the
 * dialog's three exits all send one of them through the state's event sink.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.res.stringResource
import io.element.android.features.startchat.impl.ConfirmingStartDmWithMatrixUser
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/**
 * The confirmation before a chat with the user is created (id 1 the direct chat, 0 the secret
 * chat): the user's name, "Start chat" sends the start again, "Cancel" clears it.
 */
class UserProfileViewLambda10(
    private val state: UserProfileState,
    private val classId: Int,
) : Function3<AsyncAction.Confirming, Composer, Int, Unit> {
    override fun invoke(confirming: AsyncAction.Confirming, composer: Composer, changed: Int) {
        // Only id 1 picks the direct-chat events; any other id, such as 0, falls to the
        // secret-chat pair.
        val start = if (classId == 1) UserProfileEvents.StartDM else UserProfileEvents.StartSecretChat
        val clear = if (classId == 1) UserProfileEvents.ClearStartDMState else UserProfileEvents.ClearSecretChatState
        // The name falls back step by step: the confirming Matrix user's display name, then that
        // user's id. When the action is not that kind, it uses the profile's name, then the
        // profile's id.
        val name = (confirming as? ConfirmingStartDmWithMatrixUser)?.matrixUser?.let { it.displayName ?: it.userId.value }
            ?: state.userName ?: state.userId.value
        ComposeUpdater.call(composer) {
            // An outside tap and Cancel both send the same clear event, so the handler cannot tell
            // them apart. Only Start chat resends the start event.
            AlertDialog(
                onDismissRequest = { state.eventSink(clear) },
                confirmButton = { TextButton(text = stringResource(R.string.action_start_chat), onClick = { state.eventSink(start) }) },
                dismissButton = { TextButton(text = stringResource(R.string.action_cancel), onClick = { state.eventSink(clear) }) },
                text = { Text(text = name) },
            )
        }
    }
}
