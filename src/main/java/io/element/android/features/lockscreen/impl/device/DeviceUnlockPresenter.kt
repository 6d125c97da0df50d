package io.element.android.features.lockscreen.impl.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.libraries.architecture.Presenter

/**
 * Whether the user has to prove it is them on this device before a sensitive action: with an app
 * PIN code they type it (null while the setting is still being read); without one there is
 * nothing to check on this device.
 */
class DeviceUnlockPresenter(
    private val pinCodeManager: DefaultPinCodeManager,
) : Presenter<Boolean?> {
    @Composable
    override fun present(): Boolean? = pinCodeManager.hasPinCode().collectAsState(initial = null).value
}
