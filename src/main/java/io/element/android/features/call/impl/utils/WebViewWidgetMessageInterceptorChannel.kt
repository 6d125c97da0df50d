package io.element.android.features.call.impl.utils

import android.webkit.JavascriptInterface

/** The JavaScript interface older WebViews give the call page to post its messages. */
class WebViewWidgetMessageInterceptorChannel(
    private val interceptor: WebViewWidgetMessageInterceptor,
) {
    @JavascriptInterface
    fun postMessage(message: String?) {
        if (message != null) interceptor.onMessage(message)
    }
}
