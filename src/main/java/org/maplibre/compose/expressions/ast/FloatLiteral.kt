package org.maplibre.compose.expressions.ast

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.maplibre.compose.layers.LayerExpressionContext

/** A literal number of a style expression; [cache] keeps one literal a value (`kotlin.text.of`). */
public data class FloatLiteral(public val value: Float) : Expression {
    override fun toJson(context: LayerExpressionContext): JsonElement = JsonPrimitive(value)

    public companion object {
        public val cache: MutableMap<Float, FloatLiteral> = HashMap()
    }
}
