/*
 * Holds the screen's fields, the chosen mode and one submit action as Compose state, rebuilding
 * the state on every recomposition. The policy evaluates a new passphrase as it is typed. Submit
 * first runs local checks in a fixed order, and only then calls the encryption service, whose
 * Result becomes Success or Failure. Device verification is read once when present() first runs.
 */
package io.element.android.features.securebackup.impl.passphrase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import kotlinx.coroutines.launch
import okhttp3.DispatcherMerged

/**
 * Recovery with a passphrase: [RecoveryPassphraseMode.Create] protects recovery with a new
 * passphrase, [RecoveryPassphraseMode.Change] replaces it once the current passphrase (or the
 * recovery key) is proven, [RecoveryPassphraseMode.Forgot] sets a new one without the old one on
 * a verified device, and [RecoveryPassphraseMode.Verify] recovers the keys with it. A new
 * passphrase must pass [policy] and be typed twice alike.
 */
internal class RecoveryPassphrasePresenter(
    private val isOnboarding: Boolean,
    private val initialMode: RecoveryPassphraseMode?,
    private val encryptionService: RustEncryptionService,
    private val client: RustMatrixClient,
    private val policy: RecoveryPassphrasePolicy,
) : Presenter<RecoveryPassphraseState> {
    fun interface Factory {
        fun create(isOnboarding: Boolean, initialMode: RecoveryPassphraseMode?): RecoveryPassphrasePresenter

        /**
         * Builds the presenter from the providers [delegateFactory] holds by position: the
         * encryption service, the session verification service (not read), the client and the
         * passphrase policy.
         */
        class Impl(private val delegateFactory: DispatcherMerged) : Factory {
            override fun create(isOnboarding: Boolean, initialMode: RecoveryPassphraseMode?) = RecoveryPassphrasePresenter(
                isOnboarding = isOnboarding,
                initialMode = initialMode,
                encryptionService = (delegateFactory.executorServiceOrNull as dev.zacsweers.metro.Provider<*>).invoke() as RustEncryptionService,
                client = (delegateFactory.runningAsyncCalls as dev.zacsweers.metro.Provider<*>).invoke() as RustMatrixClient,
                policy = (delegateFactory.runningSyncCalls as dev.zacsweers.metro.Provider<*>).invoke() as RecoveryPassphrasePolicy,
            )
        }
    }

    @Composable
    override fun present(): RecoveryPassphraseState {
        val coroutineScope = rememberCoroutineScope()
        // Passed on to the state only; submit does not read it.
        val recoveryState by encryptionService.recoveryStateStateFlow.collectAsState()
        // False until the LaunchedEffect below returns, so until then Forgot is hidden and
        // refused.
        var isDeviceVerified by remember { mutableStateOf(false) }
        var mode by remember { mutableStateOf(initialMode) }
        var currentSecret by remember { mutableStateOf("") }
        var newPassphrase by remember { mutableStateOf("") }
        var confirmation by remember { mutableStateOf("") }
        var showSecrets by remember { mutableStateOf(false) }
        var submitAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        LaunchedEffect(Unit) { isDeviceVerified = encryptionService.isDeviceVerified() }

        // True for Create, Change and Forgot, the modes that set a new passphrase; false for
        // Verify or when no mode is chosen.
        val needsNewPassphrase = mode != null && mode != RecoveryPassphraseMode.Verify
        // Evaluated on each recomposition, with the session id as the only entry of the second
        // list. It is null when no new passphrase is needed, and the checks read null as no
        // problems.
        val evaluation = if (needsNewPassphrase) policy.evaluate(newPassphrase, listOf(client.sessionId.value)) else null

        fun submit() {
            // With no mode, Submit does nothing.
            val currentMode = mode ?: return
            if (submitAction is AsyncAction.Loading) return
            // Policy problems are checked before the repetition. For example, if the policy faults
            // the passphrase and the confirmation also differs, the failure is
            // WeakPassphraseException.
            if (needsNewPassphrase && evaluation?.problems.orEmpty().isNotEmpty()) {
                submitAction = AsyncAction.Failure(WeakPassphraseException())
                return
            }
            if (needsNewPassphrase && newPassphrase != confirmation) {
                submitAction = AsyncAction.Failure(PassphraseMismatchException())
                return
            }
            // The chooser hides Forgot, but initialMode can open the screen in it, so this check
            // refuses it on an unverified device.
            if (currentMode == RecoveryPassphraseMode.Forgot && !isDeviceVerified) {
                submitAction = AsyncAction.Failure(IllegalStateException("Only a verified device can reset the passphrase"))
                return
            }
            // Loading is set before the launch, so a second Submit stops at the Loading check
            // above.
            submitAction = AsyncAction.Loading
            coroutineScope.launch {
                val result = when (currentMode) {
                    // Current secrets are trimmed, while new passphrases are used as typed.
                    RecoveryPassphraseMode.Verify -> encryptionService.recover(currentSecret.trim())
                    // Change proves the current secret with recover first; if that fails,
                    // enableRecovery is not called. A failure of enableRecovery is caught by
                    // mapCatching into the same Result.
                    RecoveryPassphraseMode.Change -> encryptionService.recover(currentSecret.trim())
                        .mapCatching { encryptionService.enableRecovery(newPassphrase).getOrThrow() }
                        .map { }
                    // Both set the passphrase without checking an old one. map drops whatever
                    // enableRecovery returns, so every branch yields a Result of Unit.
                    RecoveryPassphraseMode.Create,
                    RecoveryPassphraseMode.Forgot -> encryptionService.enableRecovery(newPassphrase).map { }
                }
                submitAction = result.fold(onSuccess = { AsyncAction.Success(Unit) }, onFailure = { AsyncAction.Failure(it) })
            }
        }

        return RecoveryPassphraseState(
            isOnboarding = isOnboarding,
            recoveryState = recoveryState,
            isDeviceVerified = isDeviceVerified,
            mode = mode,
            currentSecret = currentSecret,
            newPassphrase = newPassphrase,
            confirmation = confirmation,
            showSecrets = showSecrets,
            evaluation = evaluation,
            submitAction = submitAction,
        ) { event ->
            when (event) {
                is RecoveryPassphraseEvents.SelectMode -> {
                    // Choosing a mode clears the last result, so an earlier Success or Failure
                    // does not carry over; typed fields are kept.
                    mode = event.mode
                    submitAction = AsyncAction.Uninitialized
                }
                is RecoveryPassphraseEvents.SetCurrentSecret -> currentSecret = event.value
                is RecoveryPassphraseEvents.SetNewPassphrase -> newPassphrase = event.value
                is RecoveryPassphraseEvents.SetConfirmation -> confirmation = event.value
                RecoveryPassphraseEvents.ToggleShowSecrets -> showSecrets = !showSecrets
                RecoveryPassphraseEvents.Submit -> submit()
                // Only a Failure is cleared; a running or finished submit is left alone.
                RecoveryPassphraseEvents.ClearError -> if (submitAction is AsyncAction.Failure) submitAction = AsyncAction.Uninitialized
            }
        }
    }
}

