package org.maplibre.compose.sources

/**
 * Stand-in (stubs/): options of a GeoJSON source of the map library (not served here): the code only keeps them with
 * the sources it loaded, so it carries none of its own.
 */
class GeoJsonOptions
