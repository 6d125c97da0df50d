/*
 * Composes CallScreenView in an activity whose assets hold a call page, then finds the WebView the
 * view creates. It checks that the message-channel and picture-in-picture controller events are
 * each sent once and that the audio mode switches to communication. It also checks that the page
 * served from assets carries a content security policy. Finally it checks that the page's back
 * button maps to EnterPictureInPicture only while the WebView shows that page.
 */
package io.element.android.features.call.impl.ui

import android.content.res.AssetManager
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.features.call.impl.pip.PictureInPictureEvent
import io.element.android.features.call.impl.pip.PictureInPictureState
import io.element.android.features.call.impl.utils.CallE2eeStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** An activity whose assets hold a call page with an inline script, as the shipped call web app would. */
class CallPageActivity : ComponentActivity() {
    /**
     * Built lazily, once per activity: an AssetManager over a temp zip holding
     * assets/call/index.html, with addAssetPath reached by reflection because it is hidden from
     * the public API.
     */
    private val page by lazy {
        val apk = File.createTempFile("call", ".apk")
        // The page holds a single inline script, so a policy that lets it run must list a sha256
        // hash.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("assets/call/index.html")); it.write("<script>start()</script>".toByteArray()) }
        AssetManager::class.java.getDeclaredConstructor().newInstance().apply { AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(this, apk.path) }
    }

    /**
     * Every asset lookup made through this activity sees only the zip's contents.
     */
    override fun getAssets(): AssetManager = page
}

@RunWith(RobolectricTestRunner::class)
class CallScreenViewTest {
    @Test
    fun `the call page is wired to the screen, and its back button shrinks the call into picture-in-picture, another page's does not`() {
        val screenEvents = mutableListOf<CallScreenEvent>()
        val pipEvents = mutableListOf<PictureInPictureEvent>()
        // The sinks record events rather than handling them, so the test sees exactly what the
        // view sends.
        val state = CallScreenState("https://call.example/room", CallE2eeStatus.Checking, false) { screenEvents += it }
        val pipState = PictureInPictureState(supportPip = true, isInPictureInPicture = false) { pipEvents += it }
        val activity = Robolectric.buildActivity(CallPageActivity::class.java).setup().get()
        activity.setContent { CallScreenView(state, pipState) }
        // Lets composition, and the effects it posts, run before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle()

        // Walks the view tree level by level from the decor view until a level has no children,
        // then requires exactly one WebView.
        val webView = generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> List(g.childCount, g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single()
        // Each setup event must be sent exactly once on first composition.
        assertEquals(1, screenEvents.filterIsInstance<CallScreenEvent.SetupMessageChannels>().size)
        assertEquals(1, pipEvents.filterIsInstance<PictureInPictureEvent.SetPipController>().size)
        // Composing the view switches the audio manager into communication mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, activity.getSystemService(AudioManager::class.java)!!.mode)
        // The call page comes with the content security policy, which allows its inline script by its hash.
        val page = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://appassets.androidplatform.net/assets/call/index.html")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Only the prefix is checked, since the hash depends on the page's script text.
        assertTrue(page!!.responseHeaders["Content-Security-Policy"]!!.contains("script-src 'self' 'wasm-unsafe-eval' 'sha256-"))

        (shadowOf(webView).getJavascriptInterface("backHandler") as JavascriptBackHandlerBridge).onBackPressed()
        // Runs what the back press posted to the main thread before the last event is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PictureInPictureEvent.EnterPictureInPicture, pipEvents.last())

        // A page of another origin in the WebView reaches the interface too, but is not heard.
        pipEvents.clear()
        // Once the WebView has loaded another origin, the same bridge call must produce no event.
        webView.loadUrl("https://other.example/room")
        (shadowOf(webView).getJavascriptInterface("backHandler") as JavascriptBackHandlerBridge).onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // An empty list shows the back press was dropped, not merely mapped to a different event.
        assertTrue(pipEvents.isEmpty())
    }
}
