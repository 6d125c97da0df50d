/*
 * Turns the password reset screen's events into one AsyncAction state. A Reset event sets Loading,
 * runs the injected reset function with the typed password on the io dispatcher, and stores
 * Success or Failure from its Result. DismissError puts the state back to Uninitialized. The state
 * is remembered, so it survives recomposition but starts over when the composition is left.
 */
package io.element.android.features.securebackup.impl.reset.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Resets the identity with the typed password ([reset]); a refused password is reported. */
class ResetIdentityPasswordPresenter(
    private val reset: suspend (String) -> Result<Unit>,
    private val dispatchers: CoroutineDispatchers,
) : Presenter<ResetIdentityPasswordState> {
    @Composable
    override fun present(): ResetIdentityPasswordState {
        val coroutineScope = rememberCoroutineScope()
        var resetAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: ResetIdentityPasswordEvent) {
            when (event) {
                is ResetIdentityPasswordEvent.Reset -> if (resetAction !is AsyncAction.Loading) {
                    // Reached only when no reset is running, so a second tap during a reset is
                    // ignored; after Success or Failure a new Reset starts again.
                    resetAction = AsyncAction.Loading
                    coroutineScope.launch {
                        // Only the reset call moves to the io dispatcher; the fold and the state
                        // write come back on the composition's scope.
                        resetAction = withContext(dispatchers.io) { reset(event.password) }.fold(
                            onSuccess = { AsyncAction.Success(Unit) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                // Clears Success as well as Failure, so the screen returns to its starting state.
                ResetIdentityPasswordEvent.DismissError -> resetAction = AsyncAction.Uninitialized
            }
        }

        return ResetIdentityPasswordState(resetAction = resetAction, eventSink = ::handleEvent)
    }
}
