package io.element.android.libraries.architecture

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the block, showing Loading in [state] while it runs, then Success with its result or
 * Failure with its error. A cancellation is not a failure: it is thrown on.
 */
suspend fun <T> (suspend () -> T).runCatchingUpdatingState(state: MutableState<AsyncAction<T>>): Result<T> {
    state.value = AsyncAction.Loading
    val result = try {
        Result.success(this())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    state.value = result.fold(
        onSuccess = { AsyncAction.Success(it) },
        onFailure = { AsyncAction.Failure(it) },
    )
    return result
}
