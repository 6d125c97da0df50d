package io.element.android.features.messages.impl.attachments.video

import androidx.compose.ui.unit.IntSize
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

/**
 * The optimisation chosen for one attachment before it is sent: whether an image is compressed,
 * the quality a video is compressed to (both null until the session's settings are read), and a
 * video's frame size when it could be read.
 */
data class MediaOptimizationSelectorState(
    val compressImages: Boolean?,
    val videoPreset: VideoCompressionPreset?,
    val videoSize: IntSize?,
    val eventSink: (MediaOptimizationSelectorEvent) -> Unit,
)
