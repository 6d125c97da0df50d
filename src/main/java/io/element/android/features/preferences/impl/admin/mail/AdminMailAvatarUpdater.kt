/*
 * Runs one avatar update via updateAvatarNow and mirrors its outcome into a caller-owned
 * AsyncAction state, set to Loading first and then to Success or Failure.
 */
package io.element.android.features.preferences.impl.admin.mail

import android.net.Uri
import androidx.compose.runtime.MutableState
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.preferences.impl.user.profile.updateAvatarNow
import io.element.android.libraries.architecture.AsyncAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import java.util.concurrent.CancellationException

internal class AdminMailAvatarUpdater(
    private val isLoading: MutableState<AsyncAction<Unit>>,
    private val isActive: Boolean,
    private val uri: Uri,
    private val presenter: TuBodyProfilePresenter,
) {
    suspend fun update(scope: CoroutineScope) {
        isLoading.value = AsyncAction.Loading
        // runCatching catches every Throwable, so the fold decides what to rethrow; plain
        // cancellations and non-Exception throwables are rethrown and leave the state at Loading.
        runCatching {
            updateAvatarNow(scope, isActive, uri, presenter)
        }.fold(
            onSuccess = { isLoading.value = AsyncAction.Success(Unit) },
            onFailure = { error ->
                when (error) {
                    // A timeout is reported as a failure but still propagated
                    is TimeoutCancellationException -> {
                        // TimeoutCancellationException is a CancellationException, so this branch
                        // must come before the next one, or timeouts would never set Failure.
                        isLoading.value = AsyncAction.Failure(error)
                        throw error
                    }
                    is CancellationException, !is Exception -> throw error
                    else -> isLoading.value = AsyncAction.Failure(error)
                }
            },
        )
    }
}
