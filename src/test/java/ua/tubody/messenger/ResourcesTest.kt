/*
 * Checks under Robolectric that the app's strings, a plural, a drawable and the splash layout
 * resolve through its R class.
 */
package ua.tubody.messenger

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun `the app's strings, plurals, drawables and splash layout load through R`() {
        assertEquals("2d 5h", context.getString(R.string.screen_secret_chat_remaining_days, 2, 5))
        // Quantity 3 chooses the plural form, and 3 and "Team" then fill its placeholders.
        assertEquals(
            "Remove 3 rooms from Team?",
            context.resources.getQuantityString(R.plurals.screen_space_remove_rooms_confirmation_title, 3, 3, "Team"),
        )
        assertNotNull(context.getDrawable(R.drawable.element_logo))
        // A parent with attachToRoot false gives the layout its params without adding the view to
        // the parent.
        val splash = LayoutInflater.from(context).inflate(R.layout.splash_screen_view, FrameLayout(context), false)
        assertNotNull(splash)
        // The same string name, read through the home feature's R, must give the same text as
        // through the app's R.
        assertEquals(
            context.getString(R.string.screen_secret_chat_remaining_days, 1, 0),
            context.getString(io.element.android.features.home.impl.R.string.screen_secret_chat_remaining_days, 1, 0),
        )
    }
}
