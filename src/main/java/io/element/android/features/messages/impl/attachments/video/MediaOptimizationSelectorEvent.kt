package io.element.android.features.messages.impl.attachments.video

import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

/** What the user changes in the optimisation choice of one attachment. */
sealed interface MediaOptimizationSelectorEvent {
    data class SelectImageCompression(val enabled: Boolean) : MediaOptimizationSelectorEvent

    data class SelectVideoPreset(val preset: VideoCompressionPreset) : MediaOptimizationSelectorEvent
}
