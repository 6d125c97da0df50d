/*
 * Runs ElementThemeApp in a Robolectric activity with a real preferences store. It checks that a
 * theme stored there decides the colours the content sees, and that the theme is written to the
 * theme file. The helper stores the theme and composes the app with compoundColorsDark for both
 * palette arguments, so a light result can only come from the stored theme. It records
 * ElementTheme.colors from inside the content, then pumps the main looper until the theme file
 * holds the stored value. The two tests read isLight for a light and a dark stored value.
 */
package io.element.android.libraries.designsystem.theme

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ElementThemeAppTest {
    /**
     * The Robolectric application context, shared by the store and themeFile so both work on the
     * same files.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    private val buildMeta = BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)

    /**
     * The theme is stored before composing, so the store already holds it when the app first reads
     * it. The result is the last colours the content saw, which can come from a later
     * recomposition than the first.
     */
    private fun colorsWithStoredTheme(stored: String): SemanticColors {
        val store = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(app))
        runBlocking { store.setTheme(stored) }
        // Assigned from inside the composition; the non-null assertion at the end fails the test
        // if the content never composed.
        var seen: SemanticColors? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ElementThemeApp(store, DefaultFeatureFlagService(emptySet(), buildMeta), compoundColorsDark, compoundColorsDark, buildMeta) {
                seen = ElementTheme.colors
            }
        }
        // The store loads off the main thread; the theme file is written once the stored theme applies.
        val file = themeFile(app)
        // Waits up to 30 seconds: idle() runs what the store posted to the main thread, and the
        // sleep gives its background load time to finish. If the deadline passes, the loop simply
        // ends and the assertions decide.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && !(file.exists() && file.readText() == stored)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle, so the recomposition that follows the file write has run before seen is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return seen!!
    }

    @Test
    fun `a stored light theme turns the dark palette light and is saved to the theme file`() {
        assertTrue(colorsWithStoredTheme("Light").isLight)
        assertEquals("Light", themeFile(app).readText())
    }

    @Test
    fun `a stored dark theme keeps the dark palette`() {
        assertFalse(colorsWithStoredTheme("Dark").isLight)
    }
}
