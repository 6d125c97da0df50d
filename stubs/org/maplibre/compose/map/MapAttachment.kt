// Stand-in for the map library's attachment of a map state to a native map view (the renderer is
// not served here, see MaplibreNativeC): the first-commit code only waits for one and keeps it, so
// it carries nothing.
package org.maplibre.compose.map

class MapAttachment
