package io.element.android.features.lockscreen.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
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

    /**
     * The graph's factory of the service over the providers of its seven dependencies, in
     * constructor order; [create] is the seven-provider form of another binding, not written yet.
     */
    class MetroFactory private constructor(
        private val providers: List<Provider<*>>,
        private val classId: Int,
    ) : Factory<Any> {
        constructor(
            lockScreenConfig: Provider<*>,
            lockScreenStore: Provider<*>,
            pinCodeManager: Provider<*>,
            coroutineScope: Provider<*>,
            sessionObserver: Provider<*>,
            appForegroundStateService: Provider<*>,
            biometricAuthenticatorManager: Provider<*>,
        ) : this(
            listOf(lockScreenConfig, lockScreenStore, pinCodeManager, coroutineScope, sessionObserver, appForegroundStateService, biometricAuthenticatorManager),
            LOCK_SCREEN_SERVICE,
        )

        override fun invoke(): Any = when (classId) {
            LOCK_SCREEN_SERVICE -> DefaultLockScreenService(
                lockScreenConfig = providers[0].invoke() as LockScreenConfig,
                lockScreenStore = providers[1].invoke() as PreferencesLockScreenStore,
                pinCodeManager = providers[2].invoke() as DefaultPinCodeManager,
                coroutineScope = providers[3].invoke() as CoroutineScope,
                sessionObserver = providers[4].invoke() as DefaultSessionObserver,
                appForegroundStateService = providers[5].invoke() as DefaultAppForegroundStateService,
                biometricAuthenticatorManager = providers[6].invoke() as DefaultBiometricAuthenticatorManager,
            )
            else -> error("No binding of class id $classId is written yet")
        }

        companion object {
            private const val LOCK_SCREEN_SERVICE = 0
            private const val SEVEN_PROVIDER_BINDING = -1

            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                fifth: Provider<*>,
                sixth: Provider<*>,
                seventh: Provider<*>,
            ) = MetroFactory(listOf(first, second, third, fourth, fifth, sixth, seventh), SEVEN_PROVIDER_BINDING)
        }
    }
}
