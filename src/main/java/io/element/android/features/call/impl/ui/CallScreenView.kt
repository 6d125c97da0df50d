package io.element.android.features.call.impl.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor

/**
 * The web call screen: the call page of [state] in a WebView, bound to the presenter through a
 * [WebViewWidgetMessageInterceptor] that relays the page's widget messages for the page's origin.
 */
@Composable
fun CallScreenView(state: CallScreenState, modifier: Modifier = Modifier) {
    val url = state.url ?: return
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { context -> WebView(context).also { bindCallPage(it, url, state) } },
        onRelease = { it.destroy() },
    )
}

@SuppressLint("SetJavaScriptEnabled")
private fun bindCallPage(webView: WebView, url: String, state: CallScreenState) {
    webView.keepScreenOn = true
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.settings.mediaPlaybackRequiresUserGesture = false
    val assetLoader = WebViewAssetLoader.Builder().addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(webView.context)).build()
    val interceptor = WebViewWidgetMessageInterceptor(
        webView = webView,
        onUrlChange = { state.eventSink(CallScreenEvent.UpdateUrl(it)) },
        onWidgetLoaded = { state.eventSink(CallScreenEvent.OnWebViewLoaded) },
        onE2eeUnsupported = { state.eventSink(CallScreenEvent.OnE2eeSupportChecked(false)) },
    )
    val uri = Uri.parse(url)
    val origin = uri.scheme + "://" + uri.authority
    interceptor.requestedUrl = url
    if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
        // The page's messages are taken from its own origin only.
        WebViewCompat.addWebMessageListener(webView, "elementX", setOf(origin)) { _, message, _, _, _ ->
            message.data?.let(interceptor::onMessage)
        }
        interceptor.hasModernListener = true
        interceptor.widgetOrigin = origin
    } else {
        interceptor.onUnsupportedWebView()
    }
    webView.webViewClient = object : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            assetLoader.shouldInterceptRequest(request.url)

        override fun onPageFinished(view: WebView, url: String) {
            interceptor.onUrlChange(url)
        }
    }
    state.eventSink(CallScreenEvent.SetupMessageChannels(interceptor))
    webView.loadUrl(url)
}
