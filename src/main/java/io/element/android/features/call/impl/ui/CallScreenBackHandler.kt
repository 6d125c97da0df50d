package io.element.android.features.call.impl.ui

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import io.element.android.features.call.impl.pip.PictureInPictureEvent
import io.element.android.features.call.impl.pip.PictureInPictureState

/**
 * Back on the call: outside the call screen itself ([isOnCallScreen] false) the call page first
 * goes back in its own history; otherwise the call shrinks into picture-in-picture where the
 * device offers it.
 */
internal fun handleBack(
    pictureInPictureState: PictureInPictureState,
    webViewHolder: MutableState<WebView?>,
    isOnCallScreen: Boolean,
) {
    val webView = webViewHolder.value
    if (!isOnCallScreen && webView != null && webView.canGoBack()) {
        webView.goBack()
    } else if (pictureInPictureState.supportPip) {
        pictureInPictureState.eventSink(PictureInPictureEvent.EnterPictureInPicture)
    }
}
