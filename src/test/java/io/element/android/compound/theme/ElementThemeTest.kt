/*
 * Renders ElementTheme in a Robolectric activity and captures the SemanticColors that
 * ElementTheme.colors yields inside it, comparing them with the light and dark palettes passed in.
 * colorsUnder sets the content, then idles the main looper so composition runs before the captured
 * value is read. The last test reads ElementTheme.colors with no ElementTheme around it.
 */
package io.element.android.compound.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.compound.colors.tuBodyColorsDark
import io.element.android.compound.colors.tuBodyColorsLight
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.libraries.designsystem.theme.components.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ElementThemeTest {
    /**
     * Returns the palette seen during composition; a Text is composed too, so the colour and
     * typography lookups are used in drawing and not only read.
     */
    private fun colorsUnder(theme: Theme): SemanticColors {
        var seen: SemanticColors? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ElementTheme(theme = theme, lightColors = tuBodyColorsLight, darkColors = tuBodyColorsDark) {
                seen = ElementTheme.colors
                Text(text = "x", color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdRegular)
            }
        }
        // Composition is posted to the main looper; without idling, seen would still be null and
        // the !! below would throw.
        shadowOf(Looper.getMainLooper()).idle()
        return seen!!
    }

    @Test
    fun `the app theme gives the dark palette for Dark and the light one for Light`() {
        val dark = colorsUnder(Theme.Dark)
        val light = colorsUnder(Theme.Light)
        assertEquals(tuBodyColorsDark, dark)
        assertEquals(tuBodyColorsLight, light)
        assertFalse(dark.isLight)
        assertTrue(light.isLight)
        // Guards against a palette whose primary text colour matches its canvas background.
        assertNotEquals(dark.textPrimary, dark.bgCanvasDefault)
    }

    @Test
    fun `the system theme follows the device's night mode`() {
        // Robolectric's default configuration is not night mode.
        assertTrue(colorsUnder(Theme.System).isLight)
    }

    @Test
    fun `outside any theme the light palette is used`() {
        var seen: SemanticColors? = null
        // No ElementTheme wraps this content, so the value is whatever ElementTheme.colors yields
        // with no theme applied.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { seen = ElementTheme.colors }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(seen!!.isLight)
    }
}
