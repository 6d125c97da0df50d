/*
 * Tests WebViewWidgetMessageInterceptor under Robolectric with a real WebView. Messages from the
 * page arrive through a channel object or onMessage and are emitted on interceptedMessages.
 * Outgoing messages are written into the page as a postMessage script only after widgetOrigin is
 * set. An unsupported WebView is reported through the onE2eeUnsupported callback, which here flips
 * a flag.
 */
package io.element.android.features.call.impl.utils

import android.webkit.WebView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewWidgetMessageInterceptorTest {
    private val webView = WebView(RuntimeEnvironment.getApplication())
    /**
     * Set by onE2eeUnsupported and checked by the last test.
     */
    private var unsupported = false
    private val interceptor = WebViewWidgetMessageInterceptor(
        webView = webView,
        onUrlChange = {},
        onWidgetLoaded = {},
        onE2eeUnsupported = { unsupported = true },
    )

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun `messages posted by the call page reach the collectors in order`() = runTest(UnconfinedTestDispatcher()) {
        val received = mutableListOf<String>()
        backgroundScope.launch { interceptor.interceptedMessages.toList(received) }
        WebViewWidgetMessageInterceptorChannel(interceptor).postMessage("""{"api":"fromWidget","action":"content_loaded"}""")
        // A null post is dropped: received ends up holding only the two real messages.
        WebViewWidgetMessageInterceptorChannel(interceptor).postMessage(null)
        interceptor.onMessage("""{"api":"fromWidget","action":"im.vector.hangup"}""")
        assertEquals(
            listOf("""{"api":"fromWidget","action":"content_loaded"}""", """{"api":"fromWidget","action":"im.vector.hangup"}"""),
            received,
        )
    }

    @Test
    fun `a message to the page is posted for the widget origin only once one is bound`() {
        // With no origin bound, sending evaluates no script in the WebView.
        interceptor.sendMessage("""{"api":"toWidget"}""")
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        interceptor.widgetOrigin = "https://call.example"
        interceptor.sendMessage("""{"api":"toWidget"}""")
        assertEquals("""postMessage({"api":"toWidget"}, "https://call.example")""", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun `a WebView without document-start scripts is reported as unable to keep the call encrypted`() {
        interceptor.onUnsupportedWebView()
        assertTrue(unsupported)
    }
}
