/*
 * Builds PictureInPicturePresenter over the Robolectric application, with the picture-in-picture
 * system feature switched on or off. It is driven against a fake PipView that counts enterPipMode
 * calls. With the feature present, present() reports support and the EnterPictureInPicture event
 * reaches the view once. Without it, enterPip returns false and the view is never asked.
 */
package io.element.android.features.call.impl.pip

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.internal.DelegateFactoryMerged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureInPicturePresenterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Counts entries and always reports success, so the count alone shows whether the presenter
     * asked.
     */
    private class Window : PipView {
        var entered = 0
        override fun setPipParams() = Unit
        override fun enterPipMode(): Boolean {
            entered++
            return true
        }
    }

    private fun presenter(supported: Boolean): PictureInPicturePresenter {
        // The feature flag is set before the presenter is created, so it is already in place for
        // every later check.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, supported)
        return PictureInPicturePresenter(DelegateFactoryMerged(context))
    }

    @Test
    fun `leaving the call shrinks the window where picture-in-picture exists`() = runBlocking {
        val window = Window()
        val presenter = presenter(supported = true).apply { setPipView(window) }
        // RecompositionMode.Immediate yields the first state at once, which is all this test
        // needs.
        val state = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first()
        assertTrue(state.supportPip)
        state.eventSink(PictureInPictureEvent.EnterPictureInPicture)
        assertEquals(1, window.entered)
        // Runs anything the event posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `without picture-in-picture the window stays as it is`() {
        val window = Window()
        val presenter = presenter(supported = false).apply { setPipView(window) }
        // Called directly, without composing, so the check does not depend on present() having
        // run.
        assertFalse(presenter.enterPip())
        assertEquals(0, window.entered)
    }
}
