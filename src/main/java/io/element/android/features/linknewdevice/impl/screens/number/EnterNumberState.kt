package io.element.android.features.linknewdevice.impl.screens.number

import io.element.android.features.linknewdevice.impl.screens.number.model.Digit

/** The number shown on the new phone, as typed so far, and where it goes. */
data class EnterNumberState(
    val digits: List<Digit>,
    val eventSink: (EnterNumberEvent) -> Unit,
) {
    val isComplete: Boolean get() = digits.none { it is Digit.Empty }
}

sealed interface EnterNumberEvent {
    data class UpdateNumber(val number: String) : EnterNumberEvent

    data object Submit : EnterNumberEvent
}
