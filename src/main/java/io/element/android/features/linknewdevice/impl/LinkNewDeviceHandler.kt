package io.element.android.features.linknewdevice.impl

import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The common part of linking a new device: a state, a timer after which an unanswered attempt
 * expires, and [reset]. Signing in another device by QR code needs the homeserver's login
 * rendezvous, which the chat SDK of this build does not offer: an attempt that reaches the server
 * fails as not supported.
 */
abstract class LinkNewDeviceHandler(
    private val coroutineScope: CoroutineScope,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
) {
    private val _state = MutableStateFlow<LinkNewDeviceState>(LinkNewDeviceState.Idle)
    val state: StateFlow<LinkNewDeviceState> = _state.asStateFlow()

    private var timer: Job? = null

    /** Starts waiting on the other device; the attempt expires after the timeout. */
    fun startTimer() {
        timer?.cancel()
        _state.value = LinkNewDeviceState.Waiting(System.currentTimeMillis() + timeoutMillis)
        timer = coroutineScope.launch {
            delay(timeoutMillis)
            if (_state.value is LinkNewDeviceState.Waiting) _state.value = LinkNewDeviceState.Failed(ErrorScreenType.Expired)
        }
    }

    /** Sends what the other device gave ([data]) to the server. */
    fun submit(data: String) {
        timer?.cancel()
        _state.value = if (data.isBlank()) {
            LinkNewDeviceState.Failed(ErrorScreenType.InvalidData)
        } else {
            LinkNewDeviceState.Failed(ErrorScreenType.NotSupported)
        }
    }

    fun cancel() {
        timer?.cancel()
        _state.value = LinkNewDeviceState.Failed(ErrorScreenType.Cancelled)
    }

    /** Forgets the attempt. */
    fun reset() {
        timer?.cancel()
        timer = null
        _state.value = LinkNewDeviceState.Idle
    }

    companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 120_000L
    }
}

/** Linking a new phone: this device shows a QR code, then the user types the phone's number. */
class LinkNewMobileHandler(coroutineScope: CoroutineScope) : LinkNewDeviceHandler(coroutineScope)

/** Linking a new computer: this device scans the computer's QR code. */
class LinkNewDesktopHandler(coroutineScope: CoroutineScope) : LinkNewDeviceHandler(coroutineScope)
