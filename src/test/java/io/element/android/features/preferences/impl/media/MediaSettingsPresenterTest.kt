/*
 * Checks, under Robolectric, that media settings chosen through the presenter reach the upload
 * configuration. The presenter's states are collected with molecule. The first state is checked
 * and sent two events, and collection stops at the first state that shows both changes. A config
 * provider built on the same store and flags must then return the chosen values.
 */
package io.element.android.features.preferences.impl.media

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaSettingsPresenterTest {
    @After
    fun idleMainLooper() {
        // Runs the main looper's pending messages after each test, so none are left queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the chosen video quality and image compression are what the uploads then use`() = runBlocking {
        // The session id carries System.nanoTime(), so it differs between runs.
        val store = DefaultSessionPreferencesStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()), SessionId("@media${System.nanoTime()}:chat.example"))
        val flags = DefaultFeatureFlagService(emptySet(), BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1))
        val presenter = MediaSettingsPresenter(store, CoroutineScope(SupervisorJob() + Dispatchers.IO), flags)
        // Makes the first-state check and the two events happen once; later states only test the
        // stop condition.
        var sent = false
        // Fails after 30 seconds if the wanted state never comes, instead of hanging.
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (!sent) {
                    sent = true
                    assertEquals(MediaOptimizationState.Split(VideoCompressionPreset.STANDARD), state.mediaOptimizationState)
                    state.eventSink(MediaSettingsEvent.SetVideoUploadQuality(VideoCompressionPreset.LOW))
                    state.eventSink(`MediaSettingsEvent$SetCompressMedia`(false))
                }
                // first returns the first state for which this is true, for example Split(LOW)
                // with compressImages false, and that ends the collection.
                state.mediaOptimizationState == MediaOptimizationState.Split(VideoCompressionPreset.LOW) && !state.compressImages
            }
        }
        // Built after collection ends, on the store the presenter wrote to.
        val config = DefaultMediaOptimizationConfigProvider(store, flags).get()
        assertEquals(VideoCompressionPreset.LOW, config.videoCompressionPreset)
        assertFalse(config.compressImages)
    }
}
