/*
 * Checks that the crash detection presenter reports a stored crash and that dismissing it clears
 * only the crashed flag. The crash store is backed by preferences over the Robolectric
 * application. The presenter receives debug build metadata and a rageshake availability fed by a
 * one-item flow of a report URL, so reports count as sendable. States are read straight from a
 * Molecule flow inside a 10-second timeout, and the store is checked afterwards.
 */
package io.element.android.features.rageshake.impl.crash

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.rageshake.api.crash.CrashDetectionEvent
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrashDetectionPresenterTest {
    private val store = PreferencesCrashDataStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))
    private val presenter = CrashDetectionPresenter(
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
        store,
        DefaultRageshakeFeatureAvailability(flowOf("https://reports.example/submit")),
    )

    @Test
    fun `a crash is shown once reports can be sent, and dismissing it keeps its data`() = runBlocking {
        // Written before the flow is collected, so the presenter can see the crash from its first
        // read of the store.
        store.setCrashData("java.lang.IllegalStateException: boom")
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        // The predicate runs on every emitted state, and this flag makes the reset event go out
        // only once.
        var shown = false
        withTimeout(10_000) {
            states.first { state ->
                if (state.crashDetected && !shown) {
                    shown = true
                    state.eventSink(CrashDetectionEvent.ResetAppHasCrashed)
                }
                // Ends only on a state after the reset that no longer shows the crash. An early
                // state showing no crash, emitted before the store is read, cannot end it because
                // shown is still false.
                shown && !state.crashDetected
            }
        }
        // The reset clears the crashed flag while crashInfo still keeps the stored text.
        assertFalse(store.appHasCrashed().first())
        assertEquals("java.lang.IllegalStateException: boom", store.crashInfo().first())
        // Runs work left on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
