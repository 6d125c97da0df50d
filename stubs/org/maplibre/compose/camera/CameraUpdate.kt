// Stand-in for the map library's camera update (its renderer is not served here): a move of the
// camera to a position.
package org.maplibre.compose.camera

class CameraUpdate(val position: CameraPosition)
