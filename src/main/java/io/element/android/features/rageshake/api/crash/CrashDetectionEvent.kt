package io.element.android.features.rageshake.api.crash

/**
 * User actions on the crash detection prompt, sent through [CrashDetectionState.eventSink].
 */
sealed interface CrashDetectionEvent
