package io.element.android.features.lockscreen.impl.settings

/** The app lock settings: whether the PIN code removal is being confirmed, and whether a PIN code is set. */
data class LockScreenSettingsState(
    val hasPinCode: Boolean,
    val showRemovePinConfirmation: Boolean,
    val eventSink: (LockScreenSettingsEvents) -> Unit,
)
