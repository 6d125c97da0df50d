// Stand-in for the map library's session with the native map renderer (not served here, see
// MaplibreNativeC): the first-commit code only passes sessions around and keeps them in sets, so it
// carries nothing.
package org.maplibre.compose.map

class MlnFfiMapSession
