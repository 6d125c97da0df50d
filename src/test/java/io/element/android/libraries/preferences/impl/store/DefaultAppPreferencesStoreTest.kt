/*
 * Tests the app-wide preferences store against its DataStore-backed files under Robolectric.
 * Values written by one store are read back by a second store that sees only a copy of the saved
 * files. Missing keys give defaults, and values planted straight into the raw store are mapped,
 * clamped or cleaned when read. The tests reach into the store's underlying DataStore and key
 * constants to write values that the setters would not produce.
 */
package io.element.android.libraries.preferences.impl.store

import android.content.Context
import android.content.ContextWrapper
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DefaultAppPreferencesStoreTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val buildMeta = BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)

    @Test
    fun `language and theme chosen before a restart are read back after it`() = runBlocking {
        val store = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(app))
        store.setTuBodyAppLanguage(TuBodyAppLanguage.Ukrainian)
        store.setTheme("dark")
        store.setSelectedExperienceThemeId("tubody_night")
        store.setTracingLogLevel("DEBUG")

        // A new process starts with nothing in memory but the saved file
        val restarted = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(appWithFilesOf(app.filesDir)))
        // Each flow's first value can only come from the copied file, so a match proves the write
        // reached disk and did not just stay in the first store's memory.
        assertEquals(TuBodyAppLanguage.Ukrainian, restarted.getTuBodyAppLanguageFlow().first())
        assertEquals("dark", restarted.themeFlow().first())
        assertEquals("tubody_night", restarted.experienceThemeFlow().first())
        assertEquals("DEBUG", restarted.getTracingLogLevelFlow().first())
    }

    @Test
    fun `nothing chosen gives the defaults, and an unknown stored value reads as the default`() = runBlocking {
        val store = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(app))
        assertEquals(TuBodyAppLanguage.DEFAULT, store.getTuBodyAppLanguageFlow().first())
        assertNull(store.getTuBodyThemeFlow().first())
        assertNull(store.getTracingLogLevelFlow().first())

        // Writing through store.store bypasses the setters, so an unknown language code and an
        // unknown liquid mode name reach the file. Reading them maps back to
        // TuBodyAppLanguage.DEFAULT and TuBodyLiquidMode.Optimal instead of failing.
        store.store.updateData { it.toMutablePreferences().apply { set(appLanguageKey, "xx"); set(liquidModeKey, "maximum") } }
        assertEquals(TuBodyAppLanguage.DEFAULT, store.getTuBodyAppLanguageFlow().first())
        assertEquals(TuBodyLiquidMode.Optimal, store.getTuBodyLiquidModeFlow().first())
    }

    @Test
    fun `a stored text size out of range is brought back into it`() = runBlocking {
        val store = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(app))
        // With nothing stored, the text size reads as 16.
        assertEquals(16, store.getMessageTextSizeFlow().first())
        store.store.updateData { it.toMutablePreferences().apply { set(messageTextSizeKey, 99) } }
        // A stored 99 reads back as 24, so reads cap the size at 24.
        assertEquals(24, store.getMessageTextSizeFlow().first())
    }

    @Test
    fun `muted pulse gestures are read as a clean set, and pulses notify until switched off`() = runBlocking {
        val store = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(app))
        assertEquals(emptySet<String>(), store.getMutedPulseGesturesFlow().first())
        assertEquals(true, store.getIsNotificationEnabledFlow().first())

        // The raw value "wave, ,hug,wave" reads as {wave, hug}: entries are trimmed, the blank one
        // is dropped and the repeat is merged. The notification flag reads true until it is stored
        // as false.
        store.store.updateData { it.toMutablePreferences().apply { set(disabledGesturesKey, "wave, ,hug,wave"); set(pulseEnabledKey, false) } }
        assertEquals(setOf("wave", "hug"), store.getMutedPulseGesturesFlow().first())
        assertEquals(false, store.getIsNotificationEnabledFlow().first())
    }

    // The saved files copied into a fresh folder, seen by a context of their own
    private fun appWithFilesOf(filesDir: File): Context {
        // Deleting the folder first keeps files from an earlier run out of the copy.
        val copy = File(app.cacheDir, "restart").apply { deleteRecursively() }
        filesDir.copyRecursively(copy)
        return object : ContextWrapper(app) {
            // Returning itself as the application context means code that asks for the application
            // context still gets the redirected files directory.
            override fun getApplicationContext(): Context = this
            override fun getFilesDir(): File = copy
        }
    }
}
