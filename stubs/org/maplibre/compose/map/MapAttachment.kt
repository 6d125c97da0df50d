// Stand-in for the map library's attachment of a map state to a native map view (the renderer is
// not served here, see MaplibreNativeC): it keeps the camera of the shown map and draws nothing,
// so a camera animation ends at once at its target.
package org.maplibre.compose.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.CameraUpdate
import org.maplibre.compose.camera.internal.CameraInputAuthority

class MapAttachment(initialCameraPosition: CameraPosition) {
    var cameraPosition: CameraPosition by mutableStateOf(initialCameraPosition)

    internal fun animateCamera(mutation: CameraInputAuthority.Mutation, update: CameraUpdate, animation: CameraAnimation) {
        if (mutation.isCurrent()) cameraPosition = update.position
    }
}
