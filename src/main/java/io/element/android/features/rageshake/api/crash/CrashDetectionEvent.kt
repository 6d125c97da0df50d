package io.element.android.features.rageshake.api.crash

/**
 * User actions on the crash detection prompt, sent through [CrashDetectionState.eventSink].
 */
sealed interface CrashDetectionEvent {
    /** The prompt was dismissed: the crash is forgotten. */
    data object ResetAppHasCrashed : CrashDetectionEvent

    /** The crash was reported (or dropped on purpose): its data is forgotten too. */
    data object ResetAllCrashData : CrashDetectionEvent
}
