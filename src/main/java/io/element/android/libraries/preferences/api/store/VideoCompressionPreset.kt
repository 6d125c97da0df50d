package io.element.android.libraries.preferences.api.store

/**
 * Quality to which videos are compressed before upload. The order (high, standard, low) is the one
 * the settings screens rely on.
 */
enum class VideoCompressionPreset {
    HIGH,
    STANDARD,
    LOW,
}
