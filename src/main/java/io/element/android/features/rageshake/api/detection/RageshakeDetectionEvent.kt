package io.element.android.features.rageshake.api.detection

import android.graphics.Bitmap

/**
 * User actions on the rageshake detection prompt, sent through [RageshakeDetectionState.eventSink].
 */
sealed interface RageshakeDetectionEvent {
    /** The prompt was closed without reporting. */
    data object Dismiss : RageshakeDetectionEvent

    /** The user turned shake detection off from the prompt. */
    data object Disable : RageshakeDetectionEvent

    /** The screen came to the front: shakes may be detected. */
    data object StartDetection : RageshakeDetectionEvent

    /** The screen left the front: shakes are no longer detected. */
    data object StopDetection : RageshakeDetectionEvent

    /** The screenshot taken after a shake (null when none could be taken): kept for the report, then the prompt shows. */
    data class ProcessScreenshot(val bitmap: Bitmap?) : RageshakeDetectionEvent
}
