/*
 * Shows a web call page in a WebView and connects it to the call's presenter. CallScreenView
 * creates the WebView once and lets the setup function configure it and fill the holders.
 * bindCallPage then enables scripts and routes resource requests through the asset loader and
 * content policy. It also registers the origin-limited message listener on the interceptor and
 * loads the page. The interceptor must already be in its holder when bindCallPage runs, and the
 * listener, client and interceptor fields are all set before loadUrl.
 */
package io.element.android.features.call.impl.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import io.element.android.features.call.impl.pip.PictureInPictureState
import io.element.android.features.call.impl.utils.CallContentSecurityPolicy
import io.element.android.features.call.impl.utils.WebViewAudioManager
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor

/**
 * The web call screen: the call page of [state] in a WebView, set up by [callScreenWebViewSetup]
 * (back bridge, audio, picture-in-picture of [pipState]) and bound to the presenter through a
 * [WebViewWidgetMessageInterceptor] that relays the page's widget messages for the page's origin.
 */
@Composable
fun CallScreenView(state: CallScreenState, pipState: PictureInPictureState, modifier: Modifier = Modifier) {
    // With no url nothing is composed, so no WebView exists until the state carries one.
    val url = state.url ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val webViewHolder = remember { mutableStateOf<WebView?>(null) }
    val audioManagerHolder = remember { mutableStateOf<WebViewAudioManager?>(null) }
    val interceptorHolder = remember { mutableStateOf<WebViewWidgetMessageInterceptor?>(null) }
    // Read once, at first composition; a permission granted later is seen here only if something
    // writes this state.
    val microphoneGranted = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    }
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { viewContext ->
            WebView(viewContext).also {
                // The setup returns a function that is applied to the new WebView; it must put an
                // interceptor into interceptorHolder, or the !! on the next line throws.
                callScreenWebViewSetup(scope, state, pipState, webViewHolder, audioManagerHolder, microphoneGranted, interceptorHolder)(it)
                bindCallPage(it, url, interceptorHolder.value!!)
            }
        },
        onRelease = { it.destroy() },
    )
}

@SuppressLint("SetJavaScriptEnabled")
private fun bindCallPage(webView: WebView, url: String, interceptor: WebViewWidgetMessageInterceptor) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.settings.mediaPlaybackRequiresUserGesture = false
    val assetLoader = WebViewAssetLoader.Builder().addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(webView.context)).build()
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
        // Every request first goes to the asset loader, which answers only paths under /assets/
        // and otherwise returns null; either result is passed to CallContentSecurityPolicy.apply.
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            CallContentSecurityPolicy.apply(assetLoader.shouldInterceptRequest(request.url))

        override fun onPageFinished(view: WebView, url: String) {
            // Called on each finished load, so the interceptor also sees the final url after
            // redirects.
            interceptor.onUrlChange(url)
        }
    }
    // Loaded last so the listener and client are in place before the page's first request or
    // message.
    webView.loadUrl(url)
}
