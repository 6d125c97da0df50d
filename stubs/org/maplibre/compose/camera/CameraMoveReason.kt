// Stand-in for the map library's reason of the last camera move: the stand-in renderer has no
// gestures or animations in flight, so only None is reported.
package org.maplibre.compose.camera

enum class CameraMoveReason { None }
