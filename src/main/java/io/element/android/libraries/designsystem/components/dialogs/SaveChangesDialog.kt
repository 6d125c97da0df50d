/*
 * Shows an AlertDialog with fixed localised texts and three separate callbacks: one for saving,
 * one for discarding and one for dismissing.
 */
package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/**
 * Asks, when leaving a screen with unsaved changes, whether to save them ([onSubmit]) or drop them
 * ([onDiscard]); dismissing the dialog ([onDismiss]) stays on the screen.
 */
@Composable
fun SaveChangesDialog(
    onSubmit: () -> Unit,
    onDiscard: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Save is the confirm button, and Discard is the dismiss-side button, styled as destructive.
    // Tapping outside the dialog or pressing back calls onDismiss, which neither button calls.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(text = stringResource(R.string.action_save), onClick = onSubmit) },
        dismissButton = { TextButton(text = stringResource(R.string.action_discard), onClick = onDiscard, destructive = true) },
        modifier = modifier,
        title = { Text(text = stringResource(R.string.dialog_unsaved_changes_title), style = ElementTheme.typography.fontHeadingSmMedium) },
        text = { Text(text = stringResource(R.string.dialog_unsaved_changes_description), style = ElementTheme.typography.fontBodyMdRegular) },
        containerColor = ElementTheme.colors.bgCanvasDefault,
    )
}
