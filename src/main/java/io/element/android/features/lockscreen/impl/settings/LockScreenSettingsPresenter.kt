/*
 * Builds the settings state from the stored PIN code flag and a local dialog flag. It turns the
 * screen's events into dialog changes or deletion of the PIN code.
 */
package io.element.android.features.lockscreen.impl.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/** The app lock settings: the PIN code can be removed, after a confirmation. */
class LockScreenSettingsPresenter(
    private val pinCodeManager: DefaultPinCodeManager,
) : Presenter<LockScreenSettingsState> {
    @Composable
    override fun present(): LockScreenSettingsState {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps one Flow across recompositions, so collection isn't restarted each time.
        // The initial value of true keeps the screen open until the store answers.
        val hasPinCode by remember { pinCodeManager.hasPinCode() }.collectAsState(initial = true)
        var showRemovePinConfirmation by remember { mutableStateOf(false) }

        fun handleEvent(event: LockScreenSettingsEvents) {
            when (event) {
                LockScreenSettingsEvents.OnRemovePin -> showRemovePinConfirmation = true
                LockScreenSettingsEvents.CancelRemovePin -> showRemovePinConfirmation = false
                LockScreenSettingsEvents.ConfirmRemovePin -> {
                    showRemovePinConfirmation = false
                    // The dialog is hidden first so it closes at once. Deletion runs in the
                    // composition's scope, so it is cancelled if the screen leaves composition
                    // before it finishes. On success, the manager's callbacks tell listeners such
                    // as the lock screen service to unlock.
                    coroutineScope.launch { pinCodeManager.deletePinCode() }
                }
            }
        }

        return LockScreenSettingsState(
            hasPinCode = hasPinCode,
            showRemovePinConfirmation = showRemovePinConfirmation,
            eventSink = ::handleEvent,
        )
    }
}
