package io.element.android.features.securebackup.impl.setup.views

/**
 * What the recovery key box shows: nothing yet, the key being made ([inProgress]), or the key
 * itself ([formattedRecoveryKey]); [isChangeRecoveryKey] tells a change from a first setup.
 */
data class RecoveryKeyViewState(
    val isChangeRecoveryKey: Boolean,
    val formattedRecoveryKey: String?,
    val inProgress: Boolean,
)
