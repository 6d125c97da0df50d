package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/**
 * The offer, once the PIN code is set, to unlock the app with biometrics too: the choice is
 * stored in [lockScreenStore]; the state tells when it is made.
 */
class SetupBiometricPresenter(
    private val lockScreenStore: PreferencesLockScreenStore,
    @Suppress("unused") private val biometricAuthenticatorManager: DefaultBiometricAuthenticatorManager,
) : Presenter<SetupBiometricState> {
    @Composable
    override fun present(): SetupBiometricState {
        val coroutineScope = rememberCoroutineScope()
        val isDone = remember { mutableStateOf(false) }
        return SetupBiometricState(isBiometricSetupDone = isDone.value) { event ->
            val allow = event == SetupBiometricEvents.AllowBiometric
            coroutineScope.launch {
                lockScreenStore.setIsBiometricUnlockAllowed(allow)
                isDone.value = true
            }
        }
    }
}

/** The biometric offer: answered or not yet. */
data class SetupBiometricState(
    val isBiometricSetupDone: Boolean,
    val eventSink: (SetupBiometricEvents) -> Unit,
)

/** The user's answer to the biometric offer. */
enum class SetupBiometricEvents {
    AllowBiometric,
    UsePin,
}
