package io.element.android.features.call.impl.ui

import android.media.AudioManager
import android.os.Looper
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.features.call.impl.pip.PictureInPictureEvent
import io.element.android.features.call.impl.pip.PictureInPictureState
import io.element.android.features.call.impl.utils.CallE2eeStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallScreenViewTest {
    @Test
    fun `the call page is wired to the screen, and its back button shrinks the call into picture-in-picture`() {
        val screenEvents = mutableListOf<CallScreenEvent>()
        val pipEvents = mutableListOf<PictureInPictureEvent>()
        val state = CallScreenState("https://call.example/room", CallE2eeStatus.Checking, false) { screenEvents += it }
        val pipState = PictureInPictureState(supportPip = true, isInPictureInPicture = false) { pipEvents += it }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CallScreenView(state, pipState) }
        shadowOf(Looper.getMainLooper()).idle()

        val webView = generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> List(g.childCount, g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single()
        assertEquals(1, screenEvents.filterIsInstance<CallScreenEvent.SetupMessageChannels>().size)
        assertEquals(1, pipEvents.filterIsInstance<PictureInPictureEvent.SetPipController>().size)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, activity.getSystemService(AudioManager::class.java)!!.mode)

        (shadowOf(webView).getJavascriptInterface("backHandler") as JavascriptBackHandlerBridge).onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PictureInPictureEvent.EnterPictureInPicture, pipEvents.last())
    }
}
