/*
 * Drives `LabsPresenter` through Molecule over a feature flag service with three test features.
 * Only the unfinished labs feature may be listed, on every emitted state. Toggling it must enable
 * it in the state and in the service backed by preferences.
 */
package io.element.android.features.preferences.impl.labs

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.featureflag.impl.PreferencesFeatureFlagProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LabsPresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A minimal `Feature` whose title is its key, with no description and off by default for any
     * build.
     */
    private class TestFeature(
        override val key: String,
        override val isInLabs: Boolean,
        override val isFinished: Boolean = false,
    ) : Feature {
        override val title = key
        override val description: String? = null
        override val defaultValue: (BuildMeta) -> Boolean = { false }
    }

    @Test
    fun `only unfinished labs features are listed, and a switch is stored`() = runBlocking {
        val buildMeta = BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)
        // The key holds the current nanosecond time, so a value stored under an earlier key cannot
        // change the starting state.
        val labs = TestFeature("labs_${System.nanoTime()}", isInLabs = true)
        // Of the three features, `developer_only` is not in labs and `done` is finished, so the
        // presenter should list only `labs`.
        val service = DefaultFeatureFlagService(
            setOf(PreferencesFeatureFlagProvider(buildMeta, DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))),
            buildMeta,
            setOf(listOf(labs, TestFeature("developer_only", isInLabs = false), TestFeature("done", isInLabs = true, isFinished = true))),
        )
        var toggled = false
        val state = withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { LabsPresenter(service).present() }.first { state ->
                assertEquals(listOf(labs.key), state.features.map { it.key })
                if (!toggled) {
                    toggled = true
                    // The toggle is sent once, for the single listed feature.
                    state.eventSink(LabsEvent.ToggleFeature(state.features.single()))
                }
                // Waits until the feature is on and no change is still being applied.
                state.features.single().isEnabled && !state.isApplyingChanges
            }
        }
        assertTrue(state.features.single().isEnabled)
        // Asks the service directly, confirming that the toggle was written through the
        // preferences provider.
        assertTrue(service.isFeatureEnabled(labs))
    }
}
