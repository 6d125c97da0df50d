/*
 * Two UI checks of the room appearance screen, run under Robolectric with native graphics. shown
 * renders RoomAppearanceView for one wallpaper type and returns the shown texts, which the first
 * test uses to see which controls each type offers. The second test launches the app on its home
 * screen and opens a new room, then its details and its appearance screen. It picks a type from
 * the dropdown and polls the app graph's appearance store until the pick is saved.
 */
package io.element.android.features.messages.impl.appearance

import android.os.Looper
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.tests.showContent
import ua.tubody.messenger.R
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import io.element.android.x.waitUntil
import io.element.android.x.launchOnHome
import io.element.android.x.clickWhenShown
import io.element.android.x.ElementXApplication
import io.element.android.tests.shownTexts
import io.element.android.tests.clicks
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.matrix.impl.RustMatrixClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomAppearanceViewTest {
    /**
     * Renders with darkness 0.2, a no-op event sink and a no-op back handler, and keeps only the
     * text of each shown node.
     */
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
        // Runs pending main-looper tasks after the three renders.
        shadowOf(Looper.getMainLooper()).idle()

        // The solid type shows a Colour control and Graphite, and no Second colour.
        assertTrue("Solid colour" in solid && "Colour" in solid && "Graphite" in solid)
        assertFalse("Second colour" in solid)
        // The radial type shows both colour controls.
        assertTrue("Radial gradient" in gradient && "First colour" in gradient && "Second colour" in gradient)
        // The photo type shows the photo controls and neither colour control.
        assertTrue("Choose photo" in photo && "Zoom" in photo)
        assertFalse("Colour" in photo || "First colour" in photo)
    }

    @Test
    fun `a type picked from the background type dropdown of a room's appearance, opened from the room's details, is stored`() {
        var client: RustMatrixClient? = null
        // The callback keeps the client and creates a room named Lunch on it.
        val (controller, _) = launchOnHome { client = it; it.innerClient.createRoom(CreateRoomParameters(name = "Lunch")) }
        val activity = controller.get()
        // Opens the room from the home list.
        clickWhenShown(activity, "Lunch")
        // Waits for a shown text that can be edited before going on.
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        // Clicks the room's name, then opens the appearance screen and its type picker by their
        // string resources.
        activity.shownTexts().clicks().getValue("Lunch")!!.invoke()
        clickWhenShown(activity, activity.getString(R.string.screen_room_appearance_title))
        clickWhenShown(activity, activity.getString(R.string.screen_room_appearance_type))
        // The dropdown's menu (a popup) lists the types.
        waitUntil(activity) { activity.shownTexts().any { it.text == "Radial gradient" } }
        activity.shownTexts().first { it.text == "Radial gradient" }.onClick!!.invoke()

        // The store is taken from the running application's graph rather than built here.
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val store = appGraph.defaultRoomAppearanceStoreProvider.invoke() as DefaultRoomAppearanceStore
        // The client has only the room just created, so single gives its id.
        val roomId = client!!.innerClient.rooms().single().id()
        // Blocks to read the first value stored for this session and room; it is null when nothing
        // is stored.
        fun stored() = runBlocking { store.wallpaperFlow(RoomAppearanceKey(client.sessionId.value, roomId)).first() }?.type
        // Polls until the saved type is the radial gradient; the assertion after it repeats the
        // read.
        waitUntil(activity) { stored() == RoomWallpaper.Type.CustomRadial }
        assertEquals(RoomWallpaper.Type.CustomRadial, stored())
        // Destroys the activity so it does not outlive the test.
        controller.destroy()
    }
}
