package io.element.android.features.call.impl.utils

import io.element.android.features.call.api.CallData

/** A call as this device meets it: [Ringing] while the call of [Ringing.callData] rings here. */
sealed interface CallState {
    data class Ringing(val callData: CallData) : CallState
}
