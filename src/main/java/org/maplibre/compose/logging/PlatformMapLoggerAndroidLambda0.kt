/*
 * Forwards native component log entries to Android logcat. Each entry's severity is mapped to a
 * logcat priority, and the optional operation tag and stack trace are joined into one message
 * written under one fixed tag.
 */
package org.maplibre.compose.logging

import android.util.Log
import org.maplibre.compose.resource.MapResourceConfig

public fun PlatformMapLoggerAndroid(config: MapResourceConfig?): NativeComponentLogger {
    return NativeComponentLogger { entry ->
        val severity = entry.level.severity
        // Thresholds are inclusive and checked from the highest down, so severity 35 gives WARN,
        // 20 gives INFO and 19 gives DEBUG.
        val priority = when {
            severity >= 40 -> Log.ERROR
            severity >= 30 -> Log.WARN
            severity >= 20 -> Log.INFO
            else -> Log.DEBUG
        }

        val throwable = entry.throwable
        val stack = if (throwable != null) {
            "\n${Log.getStackTraceString(throwable)}"
        } else {
            ""
        }

        val message = buildString {
            entry.operation?.let {
                append("[$it] ")
            }
            append(entry.message)
            append(stack)
        }

        Log.println(priority, "maplibre-compose", message)
    }
}
