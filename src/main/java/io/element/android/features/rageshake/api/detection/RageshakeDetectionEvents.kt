package io.element.android.features.rageshake.api.detection

/**
 * User actions on the rageshake detection prompt, sent through [RageshakeDetectionState.eventSink].
 */
sealed interface RageshakeDetectionEvents {
    /** The prompt was closed without reporting. */
    data object Dismiss : RageshakeDetectionEvents

    /** The user turned shake detection off from the prompt. */
    data object Disable : RageshakeDetectionEvents
}
