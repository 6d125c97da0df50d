/*
 * Holds whether the reset confirmation dialog is shown, as a remembered flag that starts false.
 * Continue sets it and DismissDialog clears it; a repeated event of the same kind leaves it as it
 * is.
 */
package io.element.android.features.securebackup.impl.reset.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter

/** The first "continue" of the reset warning opens a confirmation; dismissing it closes it. */
class ResetIdentityRootPresenter : Presenter<ResetIdentityRootState> {
    @Composable
    override fun present(): ResetIdentityRootState {
        var displayConfirmationDialog by remember { mutableStateOf(false) }

        fun handleEvent(event: ResetIdentityRootEvent) {
            // The when covers every event of the sealed interface, so a new event must be handled
            // here.
            displayConfirmationDialog = when (event) {
                ResetIdentityRootEvent.Continue -> true
                ResetIdentityRootEvent.DismissDialog -> false
            }
        }

        // handleEvent writes the remembered flag, so the sink keeps working across recompositions.
        return ResetIdentityRootState(displayConfirmationDialog = displayConfirmationDialog, eventSink = ::handleEvent)
    }
}
