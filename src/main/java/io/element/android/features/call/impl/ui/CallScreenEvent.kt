package io.element.android.features.call.impl.ui

import io.element.android.features.call.impl.utils.CallFrameSnapshot
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor

/** What the web call screen reports to its presenter. */
sealed interface CallScreenEvent {
    /** The user hangs up. */
    data object Hangup : CallScreenEvent

    /** The WebView's message bridge is ready. */
    data class SetupMessageChannels(val widgetMessageInterceptor: WebViewWidgetMessageInterceptor) : CallScreenEvent

    /** The WebView shows [url]. */
    data class UpdateUrl(val url: String) : CallScreenEvent

    /** The call page has loaded. */
    data object OnWebViewLoaded : CallScreenEvent

    /** The call page reported a fatal error and stopped rendering. */
    data object OnWidgetFatalError : CallScreenEvent

    /** Whether the call page can run its media with end-to-end encryption. */
    data class OnE2eeSupportChecked(val isSupported: Boolean) : CallScreenEvent

    /** The page's frame encryption counters, or null when none could be read. */
    data class OnFrameSnapshot(val snapshot: CallFrameSnapshot?) : CallScreenEvent
}
