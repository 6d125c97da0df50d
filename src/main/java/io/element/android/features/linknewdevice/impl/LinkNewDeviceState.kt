package io.element.android.features.linknewdevice.impl

import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType

/** Where linking a new device stands, as a handler publishes it. */
sealed interface LinkNewDeviceState {
    data object Idle : LinkNewDeviceState

    /** Waiting on the other device, until [expiresAt] (ms since the epoch). */
    data class Waiting(val expiresAt: Long) : LinkNewDeviceState

    /** The code both devices show, to be compared or typed. */
    data class CheckCode(val code: String) : LinkNewDeviceState

    data object Done : LinkNewDeviceState

    data class Failed(val type: ErrorScreenType) : LinkNewDeviceState
}
