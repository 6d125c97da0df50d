// Stand-in for the map library's style authority (the renderer that loads styles is not served
// here): it keeps the map's base style; no style is loaded, so no source or layer is published.
package org.maplibre.compose.map

import androidx.compose.runtime.mutableStateOf
import org.maplibre.compose.style.BaseStyle

internal class MapStyleAuthority(
    lifecycle: MapLifecycleAuthority,
    runtime: MapRuntime,
    initialBaseStyle: BaseStyle,
) {
    /** The style state: this owner, and the base style (its sixth slot); nothing loaded. */
    val style: MapStyleState =
        MapStyleState.create(this, emptyList<Any>(), null, null, null, mutableStateOf(initialBaseStyle), null, null, null)
}
