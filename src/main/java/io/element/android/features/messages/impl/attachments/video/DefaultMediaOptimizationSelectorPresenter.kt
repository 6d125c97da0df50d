package io.element.android.features.messages.impl.attachments.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lets the user choose, for one attachment ([localMedia]), how it is optimised before it is sent:
 * it starts from the session's media settings (image compression, video quality) and, for a
 * video, reads its frame size. The choice holds for this attachment only; the settings stay as
 * they are.
 */
class DefaultMediaOptimizationSelectorPresenter(
    private val localMedia: LocalMedia,
    private val mediaOptimizationConfigProvider: DefaultMediaOptimizationConfigProvider,
    private val videoMetadataExtractorFactory: DefaultVideoMetadataExtractor.Factory,
) : Presenter<MediaOptimizationSelectorState> {
    fun interface Factory {
        fun create(localMedia: LocalMedia): DefaultMediaOptimizationSelectorPresenter

        typealias Impl = `DefaultMediaOptimizationSelectorPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): MediaOptimizationSelectorState {
        var compressImages by remember { mutableStateOf<Boolean?>(null) }
        var videoPreset by remember { mutableStateOf<VideoCompressionPreset?>(null) }
        var videoSize by remember { mutableStateOf<IntSize?>(null) }
        LaunchedEffect(localMedia) {
            val config = mediaOptimizationConfigProvider.get()
            // A choice the user made before the settings were read is kept.
            if (compressImages == null) compressImages = config.compressImages
            if (videoPreset == null) videoPreset = config.videoCompressionPreset
            if (localMedia.info.mimeType.startsWith("video/")) {
                videoSize = withContext(Dispatchers.IO) { videoMetadataExtractorFactory.create(localMedia.uri).size().getOrNull() }
            }
        }
        return MediaOptimizationSelectorState(compressImages, videoPreset, videoSize) { event ->
            when (event) {
                is MediaOptimizationSelectorEvent.SelectImageCompression -> compressImages = event.enabled
                is MediaOptimizationSelectorEvent.SelectVideoPreset -> videoPreset = event.preset
            }
        }
    }
}

/**
 * The graph's factory. Its holder keeps, by position, the providers of the maximum upload size,
 * the feature flags, the media optimisation settings, the video preset selector and the video
 * metadata extractor's factory; this presenter reads the settings and the extractor.
 */
class `DefaultMediaOptimizationSelectorPresenter$Factory$Impl`(
    @JvmField val delegateFactory: ComponentRegistryMerged.Builder,
) : DefaultMediaOptimizationSelectorPresenter.Factory {
    override fun create(localMedia: LocalMedia) = DefaultMediaOptimizationSelectorPresenter(
        localMedia = localMedia,
        mediaOptimizationConfigProvider = (delegateFactory.keyers as Provider<*>).invoke() as DefaultMediaOptimizationConfigProvider,
        videoMetadataExtractorFactory = (delegateFactory.lazyDecoderFactories as Provider<*>).invoke() as DefaultVideoMetadataExtractor.Factory,
    )
}
