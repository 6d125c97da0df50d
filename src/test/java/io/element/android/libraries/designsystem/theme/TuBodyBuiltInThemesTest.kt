/*
 * Checks TuBodyThemeSpec and the TuBodyBuiltInThemes presets. The preset list must hold fourteen
 * distinct ids, and a spec whose id matches a preset must take that preset's surface palette. A
 * custom spec must derive its palette from its gradient colours. The last constructor argument, a
 * mask, must pick the values of the style fields.
 */
package io.element.android.libraries.designsystem.theme

import androidx.compose.ui.graphics.Color
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TuBodyBuiltInThemesTest {
    @Test
    fun `the built-in presets are listed once each, and a preset's id picks its fixed palette`() {
        val ids = TuBodyBuiltInThemes.all.map { it.id }
        assertEquals(14, ids.size)
        // A set as large as the list means no preset id repeats.
        assertEquals(ids.size, ids.toSet().size)
        // A spec that carries a built-in id gets that theme's table, whatever its own colours.
        val lookalike = TuBodyThemeSpec("aurora", "Mine", 1, 2, 3, 4, 5, 6, 0.5f, 8, null, null, 0xFC00)
        // Only the id matches Aurora; the name, colours and mask all differ, yet the palettes are
        // equal.
        assertEquals(TuBodyBuiltInThemes.Aurora.surfacePalette(false), lookalike.surfacePalette(false))
        // The palette changes with the light flag, so the equality above compares a palette that
        // depends on the spec's inputs.
        assertNotEquals(TuBodyBuiltInThemes.Aurora.surfacePalette(true), TuBodyBuiltInThemes.Aurora.surfacePalette(false))
    }

    @Test
    fun `a custom theme derives its surfaces from its gradient, black under AMOLED`() {
        val start = 0xFF336699.toInt()
        val end = 0xFF993366.toInt()
        // Mask 0 makes isAmoledBlack true, as the mask test below also shows, so the dark
        // palette's canvas is pure black.
        val amoled = TuBodyThemeSpec("custom", "Custom", start, start, end, 0, 0, 0, 0.8f, 20, null, TuBodyLiquidMode.Off, 0)
        val dark = amoled.surfacePalette(false)
        assertEquals(Color(0xFF000000), ColorCalls.box(dark.canvasDefault))
        val light = amoled.surfacePalette(true)
        // The rim colours are the gradient's two ends, unmixed.
        assertEquals(Color(0xFF336699), ColorCalls.box(light.rimAccent))
        assertEquals(Color(0xFF993366), ColorCalls.box(light.innerGlow))
        // The light palette's ambient gradient has three entries.
        assertEquals(3, light.ambientGradient.size)
    }

    @Test
    fun `the defaults mask chooses the style values`() {
        val none = TuBodyThemeSpec("a", "A", 0, 0, 0, 0, 0, 0, 1f, 1, "dots", TuBodyLiquidMode.Off, 0)
        assertEquals("neon", none.checkmarkStyle)
        assertEquals("dots", none.storyRingStyle)
        assertEquals("flat", none.bottomNavStyle)
        assertEquals(0.5f, none.animationIntensity)
        assertEquals(TuBodyLiquidMode.Off, none.liquidMode)
        assertTrue(none.isAmoledBlack)

        // With every style argument null and the mask 0xFC00, each style field reports the other
        // value from the spec above.
        val all = TuBodyThemeSpec("a", "A", 0, 0, 0, 0, 0, 0, 1f, 1, null, null, 0xFC00)
        assertEquals("rounded", all.checkmarkStyle)
        assertEquals("gradient", all.storyRingStyle)
        assertEquals("liquid", all.bottomNavStyle)
        assertEquals(1f, all.animationIntensity)
        assertEquals(TuBodyLiquidMode.Optimal, all.liquidMode)
        assertFalse(all.isAmoledBlack)
        // The Minimal preset is checked for its own story ring style and for liquid mode Off.
        assertEquals("minimal", TuBodyBuiltInThemes.Minimal.storyRingStyle)
        assertEquals(TuBodyLiquidMode.Off, TuBodyBuiltInThemes.Minimal.liquidMode)
    }
}
