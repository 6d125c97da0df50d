package org.maplibre.compose.expressions.ast

import kotlinx.serialization.json.JsonElement
import org.maplibre.compose.layers.LayerExpressionContext

/** A value of a layer's style property, as the style's JSON writes it in the layer's [LayerExpressionContext]. */
public fun interface Expression {
    public fun toJson(context: LayerExpressionContext): JsonElement
}
