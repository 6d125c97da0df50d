package io.element.android.features.preferences.impl.media

import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

/** How media is optimized before upload: all media at once, or images and videos apart. */
interface MediaOptimizationState {
    data class Split(val videoPreset: VideoCompressionPreset) : MediaOptimizationState
}
