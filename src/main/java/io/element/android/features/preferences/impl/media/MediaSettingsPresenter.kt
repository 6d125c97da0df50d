package io.element.android.features.preferences.impl.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The media settings of the session: image compression and the quality videos are compressed to
 * before upload, read from and written to the session's settings store (which the uploads read).
 * Writes run in the session's scope, so that leaving the screen does not cancel them.
 */
class MediaSettingsPresenter(
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
    private val sessionCoroutineScope: CoroutineScope,
    @Suppress("unused") private val featureFlagService: DefaultFeatureFlagService,
) : Presenter<MediaSettingsState> {
    @Composable
    override fun present(): MediaSettingsState {
        val compressImages by remember { sessionPreferencesStore.doesCompressMedia() }.collectAsState(initial = true)
        val videoPreset by remember { sessionPreferencesStore.getVideoCompressionPreset() }.collectAsState(initial = VideoCompressionPreset.STANDARD)

        fun handleEvent(event: MediaSettingsEvent) {
            when (event) {
                is `MediaSettingsEvent$SetCompressMedia` -> sessionCoroutineScope.launch { sessionPreferencesStore.setCompressMedia(event.compress) }
                is MediaSettingsEvent.SetVideoUploadQuality -> sessionCoroutineScope.launch { sessionPreferencesStore.setVideoCompressionPreset(event.preset) }
            }
        }

        return MediaSettingsState(
            compressImages = compressImages,
            mediaOptimizationState = MediaOptimizationState.Split(videoPreset),
            eventSink = ::handleEvent,
        )
    }
}
