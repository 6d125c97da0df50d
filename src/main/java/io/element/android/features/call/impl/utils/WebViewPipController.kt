package io.element.android.features.call.impl.utils

import android.webkit.WebView
import io.element.android.features.call.impl.pip.PictureInPictureEvent

/**
 * The call page's side of picture-in-picture: the page's [webView] and the picture-in-picture
 * presenter's [eventSink], which the presenter keeps once the page is set up.
 */
class WebViewPipController(
    val webView: WebView,
    val eventSink: (PictureInPictureEvent) -> Unit,
)
