package io.element.android.features.lockscreen.impl

import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Locks the app behind the PIN code: at start when a PIN code is set, and once the app has stayed
 * in the background longer than the grace period of [lockScreenConfig].
 */
class DefaultLockScreenService(
    private val lockScreenConfig: LockScreenConfig,
    private val lockScreenStore: PreferencesLockScreenStore,
    val pinCodeManager: DefaultPinCodeManager,
    private val coroutineScope: CoroutineScope,
    private val sessionObserver: DefaultSessionObserver,
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val biometricAuthenticatorManager: DefaultBiometricAuthenticatorManager,
) {
    val _lockState = MutableStateFlow<LockScreenLockState>(LockScreenLockState.Unlocked)
    val lockState: StateFlow<LockScreenLockState> = _lockState

    private var lockJob: Job? = null

    init {
        pinCodeManager.addCallback(object : DefaultPinCodeManager.Callback {
            override fun onPinCodeVerified() = unlock()

            override fun onPinCodeRemoved() = unlock()
        })
        coroutineScope.launch {
            if (pinCodeManager.hasPinCode().first()) {
                _lockState.value = LockScreenLockState.Locked
            }
            // Only leaving the foreground starts the grace period, not the start in the background.
            var wasInForeground = false
            appForegroundStateService.isInForeground.collect { isInForeground ->
                if (isInForeground) {
                    lockJob?.cancel()
                    lockJob = null
                } else if (wasInForeground) {
                    lockJob = coroutineScope.launch {
                        if (pinCodeManager.hasPinCode().first()) {
                            delay(lockScreenConfig.gracePeriod)
                            _lockState.value = LockScreenLockState.Locked
                        }
                    }
                }
                wasInForeground = isInForeground
            }
        }
    }

    /** Called once the PIN code (or biometrics) has been accepted. */
    fun unlock() {
        _lockState.value = LockScreenLockState.Unlocked
    }

    /** True while the lock screen has to cover the app. */
    fun shouldBeDisplayedFlow(): Flow<Boolean> =
        combine(pinCodeManager.hasPinCode(), lockState) { hasPinCode, state ->
            hasPinCode && state == LockScreenLockState.Locked
        }

    /** True when a PIN code is set and the user asked to hide the app from screenshots and recents. */
    fun lockDuringScreenshotsFlow(): Flow<Boolean> =
        combine(pinCodeManager.hasPinCode(), lockScreenStore.lockDuringScreenshotsFlow()) { hasPinCode, lock ->
            hasPinCode && lock
        }
}
