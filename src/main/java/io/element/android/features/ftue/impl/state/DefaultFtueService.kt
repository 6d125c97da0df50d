package io.element.android.features.ftue.impl.state

import android.Manifest
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.NoopAnalyticsService
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Decides which first-run steps a session still has to go through, and publishes [state]:
 * Complete once none is left. A step counts as done once the flow reports it
 * ([onStepDone]) or once what it asks for is settled already:
 * - notifications: asked only from Android 13 (the runtime permission), when it is not granted
 *   and the user was not asked before;
 * - analytics: asked only when the analytics service records anything (this build's does not);
 * - session verification: asked while this session is not verified and the account has an
 *   identity to verify it with (another verified session, or recovery set up);
 * - lock screen setup: never required here (no mandatory PIN).
 */
class DefaultFtueService(
    private val sdkIntProvider: BuildVersionSdkIntProvider,
    private val coroutineScope: CoroutineScope,
    private val analyticsService: AnalyticsService,
    private val permissionStateProvider: DefaultPermissionStateProvider,
    @Suppress("unused") private val lockScreenService: DefaultLockScreenService,
    @Suppress("unused") private val sessionVerificationService: RustSessionVerificationService,
    @Suppress("unused") private val sessionPreferencesStore: DefaultSessionPreferencesStore,
    private val encryptionService: RustEncryptionService,
) {
    private val _state = MutableStateFlow<FtueState>(FtueState.Unknown)
    val state: StateFlow<FtueState> = _state.asStateFlow()

    private val doneSteps = mutableSetOf<FtueStep>()

    init {
        updateState()
    }

    /** Works out the state again (after a step or a permission answer). */
    fun updateState() {
        coroutineScope.launch {
            _state.value = if (getNextStep() == null) FtueState.Complete else FtueState.Incomplete
        }
    }

    /** Records that [step] was shown and answered, then works out the state again. */
    fun onStepDone(step: FtueStep) {
        synchronized(doneSteps) { doneSteps.add(step) }
        updateState()
    }

    /** The first step after [currentStep] (from the start when null) that is still needed. */
    suspend fun getNextStep(currentStep: FtueStep? = null): FtueStep? {
        val candidates = FtueStep.entries.dropWhile { currentStep != null && it.ordinal <= currentStep.ordinal }
        return candidates.firstOrNull { isStepNeeded(it) }
    }

    private suspend fun isStepNeeded(step: FtueStep): Boolean {
        if (synchronized(doneSteps) { step in doneSteps }) return false
        return when (step) {
            FtueStep.SessionVerification -> !encryptionService.isDeviceVerified() && encryptionService.hasOwnIdentity()
            FtueStep.NotificationsOptIn -> shouldAskNotificationPermissions()
            FtueStep.AnalyticsOptIn -> analyticsService !is NoopAnalyticsService
            FtueStep.LockScreenSetup -> false
        }
    }

    private suspend fun shouldAskNotificationPermissions(): Boolean {
        if (sdkIntProvider.get() < 33) return false
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (permissionStateProvider.isPermissionGranted(permission)) return false
        return !permissionStateProvider.isPermissionAsked(permission)
    }
}
