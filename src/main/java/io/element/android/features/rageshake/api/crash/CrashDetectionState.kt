/*
 * Holds the app name and crash flag, with a sink for crash events.
 */
package io.element.android.features.rageshake.api.crash

data class CrashDetectionState(
    val appName: String,
    val crashDetected: Boolean,
    val eventSink: (CrashDetectionEvent) -> Unit,
)
