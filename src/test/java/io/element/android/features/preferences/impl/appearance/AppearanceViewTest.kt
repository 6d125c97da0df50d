/*
 * Renders `AppearanceView` with a fixed state and a recording event sink. It checks the title,
 * clicks the "Dark" segment and the back button, and then compares the recorded events and back
 * calls.
 */
package io.element.android.features.preferences.impl.appearance

import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.api.store.AppearancePreferences
import io.element.android.tests.clicks
import io.element.android.tests.showContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppearanceViewTest {
    @Test
    fun `the premium page shows the screen's title, its segmented control picks a theme and its back button leaves`() {
        val events = mutableListOf<AppearanceEvent>()
        var backs = 0
        // The state's event sink records every event it receives, so the test can compare the
        // exact sequence afterwards.
        val state = AppearanceState(TuBodyThemeMode.Light, appearance = AppearancePreferences(), wallpaper = null, textSize = 100) { events += it }
        // `clicks()` maps each shown text to its click action, and the calls below look actions up
        // by label.
        val texts = showContent { AppearanceView(state, { backs++ }, Modifier) }.clicks()

        assertEquals(true, "Appearance" in texts)
        texts.getValue("Dark")!!.invoke()
        texts.getValue("Back")!!.invoke()
        // Exactly one event is expected: the back button calls the separate callback, not the
        // sink.
        assertEquals(listOf<AppearanceEvent>(AppearanceEvent.SetThemeMode(TuBodyThemeMode.Dark)), events)
        assertEquals(1, backs)
    }
}
