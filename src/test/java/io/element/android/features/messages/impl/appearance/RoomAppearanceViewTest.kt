package io.element.android.features.messages.impl.appearance

import android.os.Looper
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.tests.showContent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomAppearanceViewTest {
    private fun shown(type: RoomWallpaper.Type): List<String> = showContent {
        RoomAppearanceView(
            state = RoomAppearanceState(RoomWallpaper(type, darkness = 0.2f), null, 16, false, false, false, false) {},
            renderer = DefaultTimelineSampleRenderer(),
            onBackClick = {},
        )
    }.map { it.text }

    @Test
    fun `a solid wallpaper offers one colour, a gradient two, a photo the photo controls`() {
        val solid = shown(RoomWallpaper.Type.CustomStatic)
        val gradient = shown(RoomWallpaper.Type.CustomRadial)
        val photo = shown(RoomWallpaper.Type.Photo)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("Solid colour" in solid && "Colour" in solid && "Graphite" in solid)
        assertFalse("Second colour" in solid)
        assertTrue("Radial gradient" in gradient && "First colour" in gradient && "Second colour" in gradient)
        assertTrue("Choose photo" in photo && "Zoom" in photo)
        assertFalse("Colour" in photo || "First colour" in photo)
    }
}
