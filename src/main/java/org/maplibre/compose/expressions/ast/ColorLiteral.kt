package org.maplibre.compose.expressions.ast

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.maplibre.compose.layers.LayerExpressionContext
import kotlin.math.roundToInt

/** A literal colour of a style expression, written as the style spec's `rgba(r, g, b, a)`. */
public data class ColorLiteral(public val color: Color) : Expression {
    override fun toJson(context: LayerExpressionContext): JsonElement =
        JsonPrimitive("rgba(${(color.red * 255).roundToInt()}, ${(color.green * 255).roundToInt()}, ${(color.blue * 255).roundToInt()}, ${color.alpha})")
}
