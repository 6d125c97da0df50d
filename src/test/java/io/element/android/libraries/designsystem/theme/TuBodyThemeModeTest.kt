/*
 * Checks TuBodyThemeMode.fromStored, which turns a stored preference string back into a mode. A
 * mode's storedValue and "Light" read back as their mode, "Black" reads as Dark, and null or other
 * strings read as DEFAULT.
 */
package io.element.android.libraries.designsystem.theme

import org.junit.Assert.assertEquals
import org.junit.Test

class TuBodyThemeModeTest {
    @Test
    fun `a stored theme reads back as its mode, older and unknown values as the default`() {
        assertEquals(TuBodyThemeMode.Light, TuBodyThemeMode.fromStored("Light"))
        assertEquals(TuBodyThemeMode.Auto, TuBodyThemeMode.fromStored(TuBodyThemeMode.Auto.storedValue))
        assertEquals(TuBodyThemeMode.Dark, TuBodyThemeMode.fromStored("Black"))
        // The bare string "Auto" reads back as DEFAULT, unlike Auto's own storedValue.
        assertEquals(TuBodyThemeMode.DEFAULT, TuBodyThemeMode.fromStored("Auto"))
        assertEquals(TuBodyThemeMode.DEFAULT, TuBodyThemeMode.fromStored(null))
    }
}
