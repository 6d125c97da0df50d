package org.maplibre.nativeffi.style

/**
 * Options for an image added to a map style.
 */
public class StyleImageOptions
