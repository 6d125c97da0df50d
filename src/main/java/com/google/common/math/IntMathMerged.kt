package com.google.common.math

import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import org.gallarel.rtc.FfiVideoCodec

/**
 * App code that the minifier moved under Guava's `IntMath`; callers import this object as
 * `IntMath`.
 */
object IntMathMerged {
    /**
     * Lets the call page in [webView] call the app through [name]: where the WebView has the web
     * message listener, a message from the main frame of a page on [origin] names one of
     * [methods], which runs; older WebViews get [bridge] as a JavaScript interface, which every
     * page reaches, so [bridge] itself checks that the WebView shows a page on [origin].
     */
    fun addTrustedCallBridge(webView: WebView, name: String, origin: String, bridge: Any, methods: Map<String, () -> Unit>) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(webView, name, setOf(origin)) { _, message, _, isMainFrame, _ ->
                if (isMainFrame) message.data?.let(methods::get)?.invoke()
            }
        } else {
            webView.addJavascriptInterface(bridge, name)
        }
    }

    /** The engine's name of a video codec. */
    fun toFfi(codec: MatrixRtcVideoCodec): FfiVideoCodec = FfiVideoCodec.valueOf(codec.name)
}
