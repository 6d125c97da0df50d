package io.element.android.libraries.mediaupload.impl

import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

/**
 * How media is optimized before upload: whether images are re-encoded smaller, and the quality
 * videos are compressed to.
 */
data class MediaOptimizationConfig(
    val compressImages: Boolean,
    val videoCompressionPreset: VideoCompressionPreset,
)
