package org.maplibre.compose.resource

/**
 * How a map loads its resources. The platform logger takes one but reads nothing from it.
 */
class MapResourceConfig
