/*
 * Tests DefaultMediaOptimizationSelectorPresenter with video metadata faked through Robolectric's
 * ShadowMediaMetadataRetriever and a real session preferences store. The presenter reads its
 * starting preset through DefaultMediaOptimizationConfigProvider and measures the clip with
 * DefaultVideoMetadataExtractor. It then takes a new preset from the state's event sink. The test
 * checks both the shown size and that the stored preset is left alone.
 */
package io.element.android.features.messages.impl.attachments.video

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.unit.IntSize
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class DefaultMediaOptimizationSelectorPresenterTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun idleMainLooper() {
        // Idling after each test runs main-thread work the presenter left behind.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a video starts from the session's quality, shows its upright size, and takes another quality`() = runBlocking {
        val uri = Uri.parse("content://media/clip.mp4")
        val source = DataSource.toDataSource(context, uri)
        // Width 1920 and height 1080 with rotation 90 describe a landscape stream shown upright,
        // so the expected size below is these two swapped: 1080 by 1920.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90")
        // The nanosecond suffix gives every run its own session, so a preset saved by an earlier
        // run is not read back.
        val store = DefaultSessionPreferencesStore(DefaultPreferencesDataStoreFactory(context), SessionId("@clip${System.nanoTime()}:chat.example"))
        // LOW is the starting point the state must show before anything is chosen.
        store.setVideoCompressionPreset(VideoCompressionPreset.LOW)
        val configProvider = DefaultMediaOptimizationConfigProvider(store, DefaultFeatureFlagService(emptySet(), BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)))
        val presenter = DefaultMediaOptimizationSelectorPresenter(
            LocalMedia(uri, MediaInfo("clip.mp4", null, "video/mp4", "2 MB", "mp4")),
            configProvider,
        ) { DefaultVideoMetadataExtractor(context, it) }
        // chosen makes sure SelectVideoPreset is sent only once, while first keeps testing later
        // states.
        var chosen = false
        val state = withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (!chosen && state.videoPreset == VideoCompressionPreset.LOW && state.videoSize != null) {
                    chosen = true
                    state.eventSink(MediaOptimizationSelectorEvent.SelectVideoPreset(VideoCompressionPreset.HIGH))
                }
                // first ends on the first state showing HIGH, and that is the state returned.
                state.videoPreset == VideoCompressionPreset.HIGH
            }
        }
        assertEquals(IntSize(1080, 1920), state.videoSize)
        // Picking HIGH on screen changes only this presenter's state; the session's stored preset
        // is still LOW.
        assertEquals(VideoCompressionPreset.LOW, configProvider.get().videoCompressionPreset)
    }
}
