package io.element.android.features.call.impl.utils

import android.media.AudioManager
import android.view.View
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope

/**
 * The audio of the web call in [webView]: the device is in communication mode while the call page
 * is shown, and goes back to its former mode when the page's view goes away.
 * [getMicrophoneState] tells whether the app may use the microphone.
 */
class WebViewAudioManager(
    private val webView: WebView,
    private val coroutineScope: CoroutineScope,
    private val getMicrophoneState: () -> Boolean,
) {
    private val audioManager = webView.context.getSystemService(AudioManager::class.java)!!
    private val previousMode = audioManager.mode

    init {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        webView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit

            override fun onViewDetachedFromWindow(view: View) {
                audioManager.mode = previousMode
            }
        })
    }
}
