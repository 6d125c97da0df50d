// Stand-in for the map library's helpers that its map state calls: its toString form and the check
// of the system animator duration scale.
package org.maplibre.compose.map

/** `Name(key=value, ...)`. */
internal fun formatToString(name: String, vararg fields: Pair<String, Any?>): String =
    fields.joinToString(prefix = "$name(", postfix = ")") { (key, value) -> "$key=$value" }

/** The scale multiplies or divides durations, so it must be a finite number not below zero. */
internal fun requireScale(scale: Float) {
    require(scale.isFinite() && scale >= 0f) { "Invalid animator duration scale: $scale" }
}
