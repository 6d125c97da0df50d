package org.maplibre.compose.logging

/**
 * Level of a [NativeLogEntry]; a higher [severity] is more serious (the platform logger maps 40 and
 * above to errors, 30 to warnings, 20 to information, the rest to debug).
 */
enum class NativeLogLevel(val severity: Int) {
    Debug(10),
    Info(20),
    Warning(30),
    Error(40),
}
