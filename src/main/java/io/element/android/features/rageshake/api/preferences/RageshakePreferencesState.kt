package io.element.android.features.rageshake.api.preferences

/**
 * State of the rageshake settings, shown with the rageshake detection prompt: whether shake
 * detection is on, whether the device can detect shakes, and how hard a shake must be (0 to 1).
 */
data class RageshakePreferencesState(
    val isEnabled: Boolean = false,
    val isSupported: Boolean = false,
    val sensitivity: Float = 0.5f,
    val eventSink: (RageshakePreferencesEvents) -> Unit = {},
)
