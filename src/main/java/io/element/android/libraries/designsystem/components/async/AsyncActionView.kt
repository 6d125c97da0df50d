package io.element.android.libraries.designsystem.components.async

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import ua.tubody.messenger.R

/**
 * Shows what an [AsyncAction] needs: its confirmation while it waits for one, a progress dialog
 * while it runs, an error dialog when it fails (with a retry button when [onRetry] is given), and
 * calls [onSuccess] once with its result.
 */
@Composable
fun <T> AsyncActionView(
    async: AsyncAction<T>,
    onSuccess: (T) -> Unit,
    onErrorDismiss: () -> Unit,
    confirmationDialog: @Composable (AsyncAction.Confirming) -> Unit = {},
    progressDialog: @Composable () -> Unit = { ProgressDialog() },
    errorTitle: @Composable (Throwable) -> String? = { null },
    errorMessage: @Composable (Throwable) -> String = { it.message ?: it.toString() },
    onRetry: (() -> Unit)? = null,
) {
    when (async) {
        AsyncAction.Uninitialized -> Unit
        is AsyncAction.Confirming -> confirmationDialog(async)
        AsyncAction.Loading -> progressDialog()
        is AsyncAction.Failure -> {
            val title = errorTitle(async.error)
            val message = errorMessage(async.error)
            if (onRetry == null) {
                ErrorDialog(content = message, onSubmit = onErrorDismiss, title = title)
            } else {
                ErrorDialog(
                    content = message,
                    onSubmit = onRetry,
                    title = title,
                    submitText = stringResource(R.string.action_retry),
                    onDismiss = onErrorDismiss,
                )
            }
        }
        is AsyncAction.Success -> LaunchedEffect(async) { onSuccess(async.data) }
    }
}
