package org.maplibre.compose.layers

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.maplibre.compose.expressions.ast.Expression
import org.maplibre.compose.style.TransitionOptions

/**
 * A layer's properties as the style's JSON holds them: the top-level keys (`minzoom`, ...) and the
 * property groups (`paint`, `layout`), each property by name.
 */
public class LayerProperties {
    private val topLevel = LinkedHashMap<String, JsonElement>()
    private val groups = LinkedHashMap<String, LinkedHashMap<String, JsonElement>>()

    /** Sets [property] of the group [layer] (`paint`, `layout`), or a top-level key when [layer] is null. */
    public fun putJson(layer: String?, property: String, value: JsonElement) {
        if (layer == null) topLevel[property] = value else groups.getOrPut(layer) { LinkedHashMap() }[property] = value
    }

    public fun putExpression(layer: String?, property: String, expression: Expression, context: LayerExpressionContext) {
        putJson(layer, property, expression.toJson(context))
    }

    /** How the paint [property] changes: its `-transition` key, in milliseconds. */
    public fun paintTransition(property: String, transition: TransitionOptions) {
        putJson(
            "paint",
            "$property-transition",
            JsonObject(
                mapOf(
                    "duration" to JsonPrimitive(transition.duration.inWholeMilliseconds),
                    "delay" to JsonPrimitive(transition.delay.inWholeMilliseconds),
                ),
            ),
        )
    }

    /** The properties as the layer's JSON keys. */
    public fun toMap(): Map<String, JsonElement> = topLevel + groups.mapValues { JsonObject(it.value) }
}
