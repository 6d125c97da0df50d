/*
 * Runs the about presenter once under molecule with two legal entries and checks that its first
 * state lists them unchanged and in the order given.
 */
package io.element.android.features.preferences.impl.about

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
class AboutPresenterTest {
    /** Runs what the compositions queued on the main looper, so that no dropped dispatch stalls the next Compose test. */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `legal entries are shown in the order given`() = runBlocking {
        // The two string resources only serve as distinct titles, so any reordering would change
        // the list.
        val legals = listOf(
            ElementLegal(R.string.screen_about_title, "https://legal.example/terms"),
            ElementLegal(R.string.screen_about_opensource_licenses, "https://legal.example/privacy"),
        )
        // The first emitted state is enough here, since the entries are passed to the presenter
        // directly.
        val state = moleculeFlow(RecompositionMode.Immediate) { AboutPresenter(legals).present() }.first()
        assertEquals(legals, state.elementLegals)
    }
}
