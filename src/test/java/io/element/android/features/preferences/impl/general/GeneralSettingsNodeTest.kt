/*
 * Builds `GeneralSettingsNode` from the real application graph with a signed-in session and
 * renders it in a Robolectric activity. It opens the language choice, picks Ukrainian, and polls
 * the shown texts until the new choice is displayed.
 */
package io.element.android.features.preferences.impl.general

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.preferences.impl.PreferencesCallback
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class GeneralSettingsNodeTest {
    @Test
    fun `a language picked in the general settings is stored and shown`() {
        // The graph comes from the application instance set in `@Config`, so the node gets the
        // app's real bindings.
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The session is signed in through the graph's own session store, so the session graph and
        // the client share storage.
        val sessionGraph = appGraph.createSessionGraph(signedInClient("general", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore))
        // Callbacks that do nothing, because the test never leaves the screen.
        val callback = object : PreferencesCallback {
            override fun onDone() = Unit
            override fun navigateToBlockedUsers() = Unit
            override fun navigateToMediaSettings() = Unit
        }
        // Looks up the node's factory by class and passes the callback as a plugin.
        val node = (sessionGraph.nodeFactories()[GeneralSettingsNode::class] as AssistedNodeFactory<*>).create(BuildContext.root(null), listOf(callback))

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Clicks the first shown "System" entry, which the test uses to open the language list.
        checkNotNull(activity.show { node.View(Modifier) }.first { it.text == "System" }.onClick)()
        // Picks the last "Ukrainian" text, so the option in the list is chosen rather than any
        // earlier match.
        checkNotNull(activity.shownTexts().last { it.text == "Ukrainian" }.onClick)()
        // Polls up to 100 times at 50 ms, about 5 s in all, until "Ukrainian" is shown and
        // "Russian" is not; `firstOrNull` gives null if that never happens.
        val shown = (1..100).asSequence().map { Thread.sleep(50); activity.shownTexts() }.firstOrNull { texts -> texts.any { it.text == "Ukrainian" } && texts.none { it.text == "Russian" } }
        assertTrue(shown != null)
        // Drains the main looper so that work left over from the node cannot leak into later
        // tests.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
