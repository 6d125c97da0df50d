package io.element.android.features.preferences.impl.media

/**
 * The media settings screen: whether images are compressed before upload, how media is
 * optimized ([MediaOptimizationState.Split] with the video quality picked), and where the user's
 * choices go.
 */
data class MediaSettingsState(
    val compressImages: Boolean,
    val mediaOptimizationState: MediaOptimizationState,
    val eventSink: (MediaSettingsEvent) -> Unit,
)
