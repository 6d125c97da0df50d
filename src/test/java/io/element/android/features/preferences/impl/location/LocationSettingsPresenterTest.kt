/*
 * Checks that a live location minimum distance picked through the presenter's state is both
 * written to the app preferences store and shown in later states. The store is seeded with 10 and
 * the presenter is driven through a Molecule flow. The first emitted state fires the change to 25
 * once, and collection stops at the first state that shows 25. The persisted value is then read
 * back from the store.
 */
package io.element.android.features.preferences.impl.location

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationSettingsPresenterTest {
    @After
    fun idleMainLooper() {
        // Runs whatever the compositions left queued on the main looper, so that work does not
        // spill into the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a chosen live location distance is stored and shown`() = runBlocking {
        val store = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))
        store.setLiveLocationMinimumDistanceUpdate(10)
        // The presenter gets its own scope on IO; with a SupervisorJob, one failing child does not
        // cancel its siblings.
        val presenter = LocationSettingsPresenter(store, CoroutineScope(SupervisorJob() + Dispatchers.IO))
        var changed = false
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() as LocationSettingsState }.first { state ->
                if (!changed) {
                    changed = true
                    state.onUpdateDistanceChange(25)
                }
                state.updateDistance == 25
            }
        }
        // Reads through the store's flow rather than the state, which confirms the write reached
        // storage and not just the UI.
        assertEquals(25, store.getLiveLocationMinimumDistanceUpdateFlow().first())
    }
}
