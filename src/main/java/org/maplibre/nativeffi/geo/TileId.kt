package org.maplibre.nativeffi.geo

/**
 * Identifies the tile that a tile runtime event is about.
 */
public class TileId
