package io.element.android.x

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import androidx.compose.ui.graphics.luminance
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import io.element.android.tests.textColorOf
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ua.tubody.messenger.R
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityLaunchTest {
    @Test
    fun `the app starts through its graph on the sign-in screen`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The launch splash runs its animations, then the node tree shows once the migrations (off the main thread) are done,
        // and the sign-in screen once the root flow has found no session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil(activity) { activity.getString(R.string.screen_onboarding_sign_in) in activity.shownTexts().map { it.text } }

        assertTrue(activity.application is ElementXApplication)
        val rootFlow = activity.mainNode.childNodes().single() as RootFlowNode
        assertEquals(RootFlowNode.NavTarget.NotLoggedInFlow, rootFlow.currentNavTarget)
        assertTrue(rootFlow.childNodes().any { it is NotLoggedInFlowNode })
        val texts = activity.shownTexts().map { it.text }
        assertTrue(texts.toString(), activity.getString(R.string.screen_onboarding_sign_in) in texts)
        // On the default, dark theme the welcome title is drawn light on the dark canvas.
        val title = texts.first { it.startsWith("Welcome to") }
        assertTrue(activity.textColorOf(title).toString(), activity.textColorOf(title)!!.luminance() > 0.5f)

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/launch-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Compose's main-thread dispatcher outlives the test in this sandbox: the work it posted
        // must run before Robolectric clears the main looper, or the dispatcher stays stuck.
        controller.destroy()
        idleMainLooperBounded()
    }

    @Test
    fun `the stored app language is the locale of the app's resources from the start`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        runBlocking { appGraph.preferencesStore().setTuBodyAppLanguage(TuBodyAppLanguage.Ukrainian) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

        assertEquals("uk", controller.get().resources.configuration.locales[0].language)
        controller.destroy()
        idleMainLooperBounded()
    }
}
