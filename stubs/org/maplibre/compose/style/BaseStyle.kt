// Stand-in for the map library's base style of a map (the renderer that loads it is not served
// here): a style given as JSON.
package org.maplibre.compose.style

sealed interface BaseStyle {
    data class Json(val json: String) : BaseStyle
}
