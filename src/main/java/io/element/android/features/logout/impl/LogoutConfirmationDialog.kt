/*
 * Shows a sign-out confirmation with a confirm button and a cancel button; it keeps no state, so
 * the caller decides when the dialog shows and what each button does.
 */
package io.element.android.features.logout.impl

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ua.tubody.messenger.R

/** Asks before signing out: [onSubmitClick] signs out, [onDismiss] closes the dialog. */
@Composable
fun LogoutConfirmationDialog(onSubmitClick: () -> Unit, onDismiss: () -> Unit) {
    // Back or a tap outside calls onDismiss, just as the cancel button does.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.screen_signout_title)) },
        confirmButton = {
            TextButton(onClick = onSubmitClick) { Text(stringResource(R.string.action_sign_out)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
        },
    )
}
