// Stand-in for the map library's map composable (the native map view is not served here, see
// MaplibreNativeC): it presents an attachment to the map state while it is shown (and starts the
// runtime's native side for that time) and draws one plain shape where the map would be.
package org.maplibre.compose.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
internal fun MaplibreMap(state: MapState, modifier: Modifier = Modifier) {
    DisposableEffect(state) {
        val attachment = state.attachmentAuthority.attach()
        val native = state.runtime.startNative()
        onDispose {
            native.close()
            state.attachmentAuthority.detach(attachment)
        }
    }
    Box(modifier.background(Color.LightGray)) { state.content() }
}
