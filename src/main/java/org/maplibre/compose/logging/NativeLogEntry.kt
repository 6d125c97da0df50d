package org.maplibre.compose.logging

/**
 * One log entry of a native map component: its level, its text, the operation it belongs to (if
 * any) and the failure it reports (if any).
 */
class NativeLogEntry(
    val level: NativeLogLevel,
    val message: String,
    val operation: String? = null,
    val throwable: Throwable? = null,
)
