package io.element.android.features.ftue.impl.sessionverification.choosemode

/** How this session can be verified: from another device, with the recovery key, or not yet known. */
data class ChooseSelfVerificationModeState(
    val isLoading: Boolean,
    val canUseAnotherDevice: Boolean,
    val canEnterRecoveryKey: Boolean,
)
