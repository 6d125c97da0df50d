package me.saket.telephoto.zoomable

/** The sub-sampled tiles of a large image that a [ZoomableImageState] shows; no image here is tiled. */
class SubSamplingState
