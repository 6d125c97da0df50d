/*
 * Lets code that already holds a Composer call AsyncActionView with untyped arguments. Each dialog
 * and text argument is cast to its composable function type, and a null one is replaced by the
 * same default AsyncActionView declares. The typed call then runs inside composer.runComposable.
 */
package io.element.android.libraries.designsystem.components.async

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.utils.runComposable

/**
 * The async views by their compiled names, for code that holds the composer. A null lambda takes
 * the default of [AsyncActionView]; the dialog and text lambdas are composable ones.
 */
object AsyncFailureKt {
    /**
     * A ComposableLambda confirmation is wrapped in a lambda that invokes it with the Confirming
     * state, the current composer and a changed mask of 0. Any other value is cast straight to the
     * function type, and a null one ends up as the empty dialog.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun AsyncActionView(
        async: AsyncAction<*>,
        onSuccess: Function1<*, Unit>,
        onErrorDismiss: Function0<Unit>,
        confirmationDialog: Any?,
        progressDialog: Any?,
        errorTitle: Any?,
        errorMessage: Any?,
        onRetry: Function0<Unit>?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        // A remembered composable lambda (rememberComposableLambda) is called as such.
        val confirmation = (confirmationDialog as? ComposableLambda)?.let { lambda ->
            val content: @Composable (AsyncAction.Confirming) -> Unit = { lambda.invoke(it, currentComposer, 0) }
            // The wrapper is the result of let, not the raw lambda, so confirmation has the type
            // that AsyncActionView's confirmationDialog takes.
            content
        } ?: confirmationDialog as (@Composable (AsyncAction.Confirming) -> Unit)?
        val progress = progressDialog as (@Composable () -> Unit)?
        val title = errorTitle as (@Composable (Throwable) -> String?)?
        val message = errorMessage as (@Composable (Throwable) -> String)?
        composer.runComposable {
            // onSuccess is cast to take Any? because the type of async's data is not known here;
            // AsyncActionView only calls it with async's own data on Success.
            AsyncActionView(
                async = async,
                onSuccess = onSuccess as (Any?) -> Unit,
                onErrorDismiss = onErrorDismiss,
                confirmationDialog = confirmation ?: {},
                progressDialog = progress ?: { ProgressDialog() },
                errorTitle = title ?: { null },
                errorMessage = message ?: { it.message ?: it.toString() },
                onRetry = onRetry,
            )
        }
    }
}
