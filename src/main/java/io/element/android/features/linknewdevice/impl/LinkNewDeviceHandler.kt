package io.element.android.features.linknewdevice.impl

import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import io.element.android.libraries.matrix.api.linknewdevice.CheckCodeSender
import io.element.android.libraries.matrix.api.linknewdevice.LinkMobileStep
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.io.files.NioMoverAdapter
import org.gallarel.rustcomponents.sdk.GrantGeneratedQrLoginProgress
import org.gallarel.rustcomponents.sdk.GrantLoginWithQrCodeHandler
import org.gallarel.rustcomponents.sdk.HumanQrGrantLoginException
import org.gallarel.rustcomponents.sdk.QrCodeDecodeException
import org.gallarel.rustcomponents.sdk.`GrantQrLoginProgress$EstablishingSecureChannel`

/**
 * The common part of linking a new device: a state, a timer after which an unanswered attempt
 * expires, and [reset]. The login of the new device is granted by the session's client (the SDK's
 * grant of a QR code login); a refused or unreadable code ends the attempt with its reason.
 */
abstract class LinkNewDeviceHandler(
    private val client: RustMatrixClient,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
) {
    private val _state = MutableStateFlow<LinkNewDeviceState>(LinkNewDeviceState.Idle)
    val state: StateFlow<LinkNewDeviceState> = _state.asStateFlow()

    private var timer: Job? = null
    private var attempt: Job? = null

    /** Starts waiting on the other device; the attempt expires after the timeout. */
    fun startTimer() {
        timer?.cancel()
        _state.value = LinkNewDeviceState.Waiting(System.currentTimeMillis() + timeoutMillis)
        timer = client.sessionCoroutineScope.launch {
            delay(timeoutMillis)
            if (_state.value is LinkNewDeviceState.Waiting) {
                attempt?.cancel()
                _state.value = LinkNewDeviceState.Failed(ErrorScreenType.Expired)
            }
        }
    }

    /** Sends what the other device gave ([data]) to it. */
    abstract fun submit(data: String)

    /** Grants the new device its login through the SDK; the end of [block] is the end of the link. */
    protected fun grant(block: suspend (GrantLoginWithQrCodeHandler) -> Unit) {
        attempt?.cancel()
        attempt = client.sessionCoroutineScope.launch {
            try {
                block(client.innerClient.newGrantLoginWithQrCodeHandler())
                timer?.cancel()
                _state.value = LinkNewDeviceState.Done
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                fail(if (e is HumanQrGrantLoginException || e is QrCodeDecodeException) ErrorScreenType.InvalidData else ErrorScreenType.Unknown)
            }
        }
    }

    protected fun showCheckCode(code: String) {
        _state.value = LinkNewDeviceState.CheckCode(code)
    }

    protected fun fail(type: ErrorScreenType) {
        timer?.cancel()
        _state.value = LinkNewDeviceState.Failed(type)
    }

    fun cancel() {
        attempt?.cancel()
        fail(ErrorScreenType.Cancelled)
    }

    /** Forgets the attempt. */
    open fun reset() {
        timer?.cancel()
        attempt?.cancel()
        timer = null
        _state.value = LinkNewDeviceState.Idle
    }

    companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 120_000L
    }
}

/** Linking a new phone: this device shows a QR code, then the user types the number the phone shows. */
class LinkNewMobileHandler(client: RustMatrixClient) : LinkNewDeviceHandler(client) {
    private val step = MutableStateFlow<LinkMobileStep>(LinkMobileStep.Uninitialized)

    /** Where the QR code this device shows stands. */
    val linkMobileStep: StateFlow<LinkMobileStep> = step

    /** Makes the QR code for the new phone and waits for it to scan it. */
    fun start() {
        startTimer()
        step.value = LinkMobileStep.CreatingQrCode
        grant { handler ->
            handler.generate { progress ->
                when (progress) {
                    // The code's bytes as the characters of a QR code's byte mode.
                    is GrantGeneratedQrLoginProgress.QrReady -> step.value = LinkMobileStep.QrReady(String(progress.qrCode, Charsets.ISO_8859_1))
                    is GrantGeneratedQrLoginProgress.QrScanned -> step.value = LinkMobileStep.QrScanned(CheckCodeSender { progress.checkCodeSender.send(it.toUByte()) })
                    else -> Unit
                }
            }
        }
    }

    /** The number the new phone shows, handed to it. */
    override fun submit(data: String) {
        val scanned = step.value as? LinkMobileStep.QrScanned
        val code = data.toIntOrNull()
        if (scanned == null || code == null) fail(ErrorScreenType.InvalidData) else scanned.checkCodeSender.send(code)
    }

    override fun reset() {
        super.reset()
        step.value = LinkMobileStep.Uninitialized
    }
}

/** Linking a new computer: this device scans the computer's QR code and shows the check code, confirmed on the computer. */
class LinkNewDesktopHandler(client: RustMatrixClient) : LinkNewDeviceHandler(client) {
    override fun submit(data: String) {
        val qrCodeData = try {
            NioMoverAdapter.parse(data.toByteArray(Charsets.ISO_8859_1))
        } catch (e: Exception) {
            fail(ErrorScreenType.InvalidData)
            return
        }
        grant { handler ->
            handler.scan(qrCodeData) { progress ->
                if (progress is `GrantQrLoginProgress$EstablishingSecureChannel`) showCheckCode(progress.checkCodeString)
            }
        }
    }
}
