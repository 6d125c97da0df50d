package org.maplibre.compose.logging

/**
 * Receives the log entries of the map's native components (renderer, resource loading).
 */
fun interface NativeComponentLogger {
    fun log(entry: NativeLogEntry)
}
