package io.element.android.features.rageshake.api.detection

/**
 * User actions on the rageshake detection prompt, sent through [RageshakeDetectionState.eventSink].
 */
sealed interface RageshakeDetectionEvents
