/*
 * Starts ElementCallActivity from its own intent for a new room of a signed-in user, then polls
 * the main looper until a WebView in the window has loaded a URL. The application's graph supplies
 * the session store and the session cache, so the activity finds the session through the same
 * objects the test prepared. The loaded URL must be the bundled call page and must name the room.
 */
package io.element.android.features.call.impl.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.api.CallData
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ElementCallActivityTest {
    /**
     * Collects every WebView in the subtree, depth first.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    @Test
    fun `the web call started from its intent loads the call page of its room`() {
        // The call web app is not shipped: the page fails to load, and the call then ends.
        val context = RuntimeEnvironment.getApplication() as ElementXApplication
        // Signs a client in and stores its session in the application's own session store.
        val client = signedInClient("caller", context.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = RoomId(client.innerClient.createRoom(CreateRoomParameters("Team")))
        // The session runs, as it does once the app has started on it.
        runBlocking { (context.appGraph.matrixSessionCacheProvider.value as MatrixSessionCache).getOrRestore(client.sessionId).getOrThrow() }

        // setup() takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(ElementCallActivity::class.java, ElementCallActivity.intent(context, CallData(client.sessionId, room))).setup()
        var url: String? = null
        // Up to 1200 rounds 25 ms apart, about 30 s, idling the looper each time, since the load
        // can wait on work off the main thread.
        repeat(1200) {
            if (url == null) {
                shadowOf(Looper.getMainLooper()).idle()
                // lastLoadedUrl is the shadow's record of the latest loadUrl call and stays null
                // until the first load.
                url = controller.get().window.decorView.webViews().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
                Thread.sleep(25)
            }
        }
        // The URL is passed as the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url!!.startsWith("https://appassets.androidplatform.net/assets/call/index.html"))
        // The URL is decoded first because the room id is encoded in its query.
        assertTrue(url, room.value in java.net.URLDecoder.decode(url, "UTF-8"))
        assertNull("the app's theme has no action bar", controller.get().actionBar)
        // Destroys the activity so it does not outlive the test.
        controller.destroy()
    }
}
