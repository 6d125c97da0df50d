/*
 * Shows an AlertDialog with an optional title, a message and a single text button, on the canvas
 * background colour.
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

/** Tells the user that something failed; its only button, and dismissing it, call [onSubmit]. */
@Composable
fun ErrorDialog(
    content: String,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = stringResource(R.string.common_error),
    submitText: String = stringResource(R.string.action_ok),
    onDismiss: () -> Unit = onSubmit,
) {
    // A null title removes the title slot entirely. Because the default is the common error
    // string, a caller must pass null to show no title. AsyncActionView's default errorTitle
    // returns null, so its error dialogs have no title unless one is given.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(text = submitText, onClick = onSubmit) },
        modifier = modifier,
        title = title?.let { { Text(text = it, style = ElementTheme.typography.fontHeadingSmMedium) } },
        text = { Text(text = content, style = ElementTheme.typography.fontBodyMdRegular) },
        containerColor = ElementTheme.colors.bgCanvasDefault,
    )
}
