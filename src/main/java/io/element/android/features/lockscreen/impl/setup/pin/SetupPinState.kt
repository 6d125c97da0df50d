package io.element.android.features.lockscreen.impl.setup.pin

/** Choosing a PIN code: typed once, then confirmed. */
data class SetupPinState(
    val choosePinEntry: String,
    val confirmPinEntry: String,
    val isConfirmationStep: Boolean,
    /** The confirmation differed from the chosen PIN code: both are typed again. */
    val pinsDontMatch: Boolean,
    val isPinSetup: Boolean,
    val pinLength: Int,
    val eventSink: (SetupPinEvents) -> Unit,
)
