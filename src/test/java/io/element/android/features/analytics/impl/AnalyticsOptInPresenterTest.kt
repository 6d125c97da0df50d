/*
 * Runs AnalyticsOptInPresenter.present inside a molecule flow and answers its question through the
 * state's event sink. The first emission that carries an answer is returned. The test then checks
 * the application name, the recorded answer and whether the presenter can collect analytics.
 */
package io.element.android.features.analytics.impl

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.services.analytics.noop.NoopAnalyticsService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsOptInPresenterTest {
    /**
     * Idles the main looper after each test, so work posted during a test runs then rather than
     * being left for the next one.
     */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the question names the app and keeps the answer, and a service that records nothing needs none`() = runBlocking {
        val presenter = AnalyticsOptInPresenter(BuildMeta(BuildType.RELEASE, "TuBody", "1.0", 1), NoopAnalyticsService())
        var answered = false
        // Bounds the wait at 30 s, so a presenter that never records the answer fails instead of
        // hanging.
        val state = withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (!answered) {
                    answered = true
                    state.eventSink(AnalyticsOptInEvents.EnableAnalytics(false))
                }
                // Keeps collecting until the state carries an answer, so the returned state
                // reflects the event.
                state.answer != null
            }
        }
        assertEquals("TuBody", state.applicationName)
        assertEquals(false, state.answer)
        // After the answer false, canCollectAnalytics stays false.
        assertFalse(presenter.canCollectAnalytics)
    }
}
