package me.saket.telephoto.zoomable

/**
 * What a resolved [ZoomableImageSource] draws: the full image, or its sub-sampled tiles.
 */
public interface ImageDelegate
