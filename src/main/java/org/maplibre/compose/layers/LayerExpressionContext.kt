package org.maplibre.compose.layers

/** Where a layer's expressions are written; the one context a layer has is [DefaultLayerExpressionContext]. */
public interface LayerExpressionContext

/** A layer's own expression context. */
public object DefaultLayerExpressionContext : LayerExpressionContext
