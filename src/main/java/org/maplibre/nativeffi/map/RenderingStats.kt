package org.maplibre.nativeffi.map

/**
 * Statistics of one rendered frame, carried by a render-frame runtime event.
 */
public class RenderingStats
