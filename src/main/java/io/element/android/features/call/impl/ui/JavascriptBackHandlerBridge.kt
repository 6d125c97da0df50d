package io.element.android.features.call.impl.ui

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The call page's back button: the page calls [onBackPressed] on the WebView's bridge thread, and
 * the screen's [onBack] runs on the main thread.
 */
class JavascriptBackHandlerBridge(private val onBack: () -> Unit) {
    @JavascriptInterface
    fun onBackPressed() {
        Handler(Looper.getMainLooper()).post { onBack() }
    }
}
