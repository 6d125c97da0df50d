package org.maplibre.compose.layers

import androidx.compose.ui.graphics.Color
import org.maplibre.compose.expressions.ast.Expression

/** What a location indicator layer (the user's own location on the map) shows and how. */
public data class LocationIndicatorProperties(
    public val topImage: Expression?,
    public val shadowImage: Expression?,
    public val topImageSize: Float,
    public val bearingImageSize: Float,
    public val shadowImageSize: Float,
    public val accuracyRadiusColor: Color,
    public val accuracyRadiusBorderColor: Color,
    public val bearingAccuracyRadius: Expression,
    public val bearingAccuracyColor: Expression,
    public val perspectiveCompensation: Float,
    public val maxZoom: Float,
    public val visible: Boolean,
)

/** Sets the layout image [property] of a location indicator to [expression]; no image leaves it out. */
public fun locationIndicatorImage(layerProperties: LayerProperties, property: String, expression: Expression?) {
    if (expression != null) layerProperties.putExpression("layout", property, expression, DefaultLayerExpressionContext)
}
