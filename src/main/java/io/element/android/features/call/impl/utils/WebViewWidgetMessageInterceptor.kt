package io.element.android.features.call.impl.utils

import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonPrimitive
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * The bridge between the call page shown in [webView] and the app: messages the page posts come
 * out of [interceptedMessages], [sendMessage] posts a message to the page.
 */
class WebViewWidgetMessageInterceptor(
    val webView: WebView,
    val onUrlChange: (String) -> Unit,
    val onWidgetLoaded: () -> Unit,
    val onE2eeUnsupported: () -> Unit,
) {
    /** The URL last given to the WebView to load. */
    var requestedUrl: String? = null

    /** The https origin the message bridge is bound to. */
    var widgetOrigin: String? = null

    /** The document-start script guarding the call page's media; added once. */
    var frameProbeScript: ScriptHandler? = null

    /** The document-start script relaying the page's messages for [widgetOrigin]. */
    var documentScript: ScriptHandler? = null

    /** Whether the page's messages arrive through the web message listener, not the legacy interface. */
    var hasModernListener: Boolean = false

    /** The key the legacy interface accepts messages with for the current document, if any. */
    var legacyDocumentKey: String? = null

    private val messages = MutableSharedFlow<String>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** The messages the call page posted. */
    val interceptedMessages: SharedFlow<String> = messages

    /** Called with each message the page posts. */
    fun onMessage(message: String) {
        messages.tryEmit(message)
    }

    /** Posts [message] (a JSON object) to the page, for its own origin only. */
    fun sendMessage(message: String) {
        val origin = widgetOrigin ?: return
        webView.evaluateJavascript("postMessage($message, ${JsonPrimitive(origin)})", null)
    }

    /**
     * Stops the page's media and closes its peer connections. True only when the page's guard
     * did so.
     */
    suspend fun stopMedia(): Boolean = suspendCancellableCoroutine { continuation ->
        webView.evaluateJavascript("window.__tubodyFrameProbe?.stopMedia() === true") { result ->
            if (continuation.isActive) continuation.resume(result == "true")
        }
    }

    /** The WebView lacks what the call page needs to keep its media encrypted. */
    fun onUnsupportedWebView() {
        Timber.w("Call widget: the WebView cannot run document-start scripts")
        onE2eeUnsupported()
    }

    fun onError(message: String) {
        Timber.e("Call widget error: $message")
    }

    /** Unbinds the message bridge from the current origin; the media guard script stays. */
    fun close() {
        documentScript?.remove()
        documentScript = null
        if (widgetOrigin != null) {
            if (hasModernListener) {
                WebViewCompat.removeWebMessageListener(webView, "elementX")
            } else {
                webView.removeJavascriptInterface("tubodyLegacyWidget")
            }
        }
        legacyDocumentKey = null
    }
}
