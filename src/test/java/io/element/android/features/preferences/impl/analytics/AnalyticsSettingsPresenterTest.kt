/*
 * Drives `AnalyticsSettingsPresenter` through Molecule with a release build and a no-op analytics
 * service. It sends a request to enable sharing and checks that the state still reports no
 * collection and sharing off.
 */
package io.element.android.features.preferences.impl.analytics

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesEvent
import io.element.android.features.analytics.api.preferences.DefaultAnalyticsPreferencesPresenter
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
class AnalyticsSettingsPresenterTest {
    /**
     * Runs whatever the composition left queued on the main looper, so that it cannot spill into
     * the next test.
     */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `analytics sharing cannot be turned on in a build that collects none`() = runBlocking {
        val presenter = AnalyticsSettingsPresenter(
            DefaultAnalyticsPreferencesPresenter(NoopAnalyticsService(), BuildMeta(BuildType.RELEASE, "TuBody", "1.0", 1)),
        )
        // Makes the enable event be sent only once, on the first state the flow emits.
        var asked = false
        // The 30-second timeout stops the test if the flow never yields a state the predicate
        // accepts.
        val state = withTimeout(30_000) {
            // The predicate sends `SetEnabled(true)` and then returns `asked`, which is already
            // true, so `first` ends with the same state that triggered the send.
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() as AnalyticsSettingsState }.first { state ->
                if (!asked) {
                    asked = true
                    state.analyticsState.eventSink(AnalyticsPreferencesEvent.SetEnabled(true))
                }
                asked
            }
        }
        assertEquals("TuBody", state.analyticsState.applicationName)
        // With the no-op service the presenter reports that it cannot collect analytics, so the
        // enable request leaves `isEnabled` false.
        assertFalse(state.analyticsState.canCollectAnalytics)
        assertFalse(state.analyticsState.isEnabled)
    }
}
