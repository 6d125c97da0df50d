/*
 * Holds the recovery passphrase screen's state: current secret, new passphrase and confirmation,
 * mode, verification and recovery status, the latest evaluation and submit progress; user actions
 * return through eventSink.
 */
package io.element.android.features.securebackup.impl.passphrase

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.encryption.RecoveryState

/**
 * mode and evaluation are nullable, so any reader of this state must handle their absence.
 */
internal data class RecoveryPassphraseState(
    val isOnboarding: Boolean,
    val recoveryState: RecoveryState,
    val isDeviceVerified: Boolean,
    val mode: RecoveryPassphraseMode?,
    val currentSecret: String,
    val newPassphrase: String,
    val confirmation: String,
    val showSecrets: Boolean,
    val evaluation: PassphraseEvaluation?,
    val submitAction: AsyncAction<Unit>,
    val eventSink: (RecoveryPassphraseEvents) -> Unit,
)
