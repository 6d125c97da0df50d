/*
 * Serves as a one-argument callback with two unrelated jobs, fixed by whichever public constructor
 * built it. Selector 0 adds bottom-sheet accessibility actions to a semantics receiver. Selector 1
 * writes the paint transitions, paint values, zoom range and visibility of a map
 * location-indicator layer into a LayerProperties. The captured arguments sit untyped in six slots
 * plus a flag and are cast back in invoke, so each slot's meaning depends on the selector.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.compose.material3

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.element.android.call.ui.CallStageKtLambda20
import org.maplibre.compose.expressions.ExpressionsMerged as KTypesJvm
import kotlin.text.of
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.maplibre.compose.expressions.ast.FloatLiteral
import org.maplibre.compose.layers.DefaultLayerExpressionContext
import org.maplibre.compose.layers.LayerExpressionContext
import org.maplibre.compose.layers.LayerProperties
import org.maplibre.compose.layers.LocationIndicatorProperties
import org.maplibre.compose.layers.locationIndicatorImage
import org.maplibre.compose.style.TransitionOptions
import org.maplibre.spatialk.geojson.Position

/**
 * The slots first to sixth hold constructor arguments in order; the casts in invoke must match the
 * order in which each constructor assigns them.
 */
class BottomSheetKtLambda1 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
) : (Any?) -> Any? {

    /**
     * Selector 1 stores the four transition options as first to fourth, the indicator properties
     * as fifth and the position as sixth.
     */
    constructor(
        options: TransitionOptions,
        options1: TransitionOptions,
        options2: TransitionOptions,
        options3: TransitionOptions,
        flag: Boolean,
        properties: LocationIndicatorProperties,
        position: Position,
    ) : this(
        classId = 1,
        flag = flag,
        first = options,
        second = options1,
        third = options2,
        fourth = options3,
        fifth = properties,
        sixth = position,
    )

    /**
     * Selector 0 stores the state, the three action labels, the dismiss callback and the scope;
     * its flag gates every semantics action.
     */
    constructor(
        flag: Boolean,
        state: SheetState,
        dismissLabel: String,
        expandLabel: String,
        collapseLabel: String,
        function: () -> Any?,
        scope: CoroutineScope,
    ) : this(
        classId = 0,
        flag = flag,
        first = state,
        second = dismissLabel,
        third = expandLabel,
        fourth = collapseLabel,
        fifth = function,
        sixth = scope,
    )

    override fun invoke(target: Any?): Any? {
        val i = this.classId
        val unit = Unit
        val sixth = this.sixth
        val fifth = this.fifth
        val flag = this.flag
        val fourth = this.fourth
        val third = this.third
        val second = this.second
        val first = this.first
        when (i) {
            0 -> {
                // These casts follow the slot order of the selector-0 constructor, the only one
                // that sets classId 0.
                val state = first as SheetState
                val dismissLabel = second as String
                val expandLabel = third as String
                val collapseLabel = fourth as String
                val function = fifth as () -> Any?
                val scope = sixth as CoroutineScope
                // For this selector the target must be a SemanticsPropertyReceiver, or the cast
                // fails.
                val receiver = target as SemanticsPropertyReceiver
                // When the flag is false, no action is added at all.
                if (flag) {
                    // Dismiss runs the caller's callback through ScrimKtLambda3 with selector 2,
                    // labelled with dismissLabel.
                    val lambda = ScrimKtLambda3(2, function)
                    receiver.set(SemanticsActions.Dismiss, AccessibilityAction(dismissLabel, lambda))
                    // Expand and Collapse never appear together. A partially expanded sheet gets
                    // Expand, and any other sheet gets Collapse only when its anchors include a
                    // partially expanded position. So an expanded sheet whose anchors lack
                    // PartiallyExpanded gets Dismiss alone.
                    if (state.currentValue == SheetValue.PartiallyExpanded) {
                        val lambda1 = CallStageKtLambda20(
                            state,
                            scope,
                            state,
                            6,
                        )
                        // Expand runs CallStageKtLambda20, built from the state, the scope, the
                        // state again and selector 6.
                        receiver.set(SemanticsActions.Expand, AccessibilityAction(expandLabel, lambda1))
                    } else if (state.anchoredDraggableState.anchors.hasPositionFor(SheetValue.PartiallyExpanded)) {
                        // Collapse runs BottomSheetKtLambda7 with selector 0 on the same state and
                        // scope.
                        val lambda1 = BottomSheetKtLambda7(state, scope, 0)
                        receiver.set(SemanticsActions.Collapse, AccessibilityAction(collapseLabel, lambda1))
                    }
                }
                return unit
            }

            else -> {
                // For this selector the target must be a LayerProperties, or the cast fails.
                val options = first as TransitionOptions
                val options1 = second as TransitionOptions
                val options2 = third as TransitionOptions
                val options3 = fourth as TransitionOptions
                val properties = fifth as LocationIndicatorProperties
                val position = sixth as Position
                val properties2 = target as LayerProperties
                // Transitions come first. Location, bearing and accuracy-radius each get their own
                // options, while options3 is shared by all three bearing-accuracy properties.
                properties2.paintTransition(
                    property = "location",
                    transition = options,
                )
                properties2.paintTransition(
                    property = "bearing",
                    transition = options1,
                )
                properties2.paintTransition(
                    property = "accuracy-radius",
                    transition = options2,
                )
                properties2.paintTransition(
                    property = "bearing-accuracy",
                    transition = options3,
                )
                properties2.paintTransition(
                    property = "bearing-accuracy-radius",
                    transition = options3,
                )
                properties2.paintTransition(
                    property = "bearing-accuracy-color",
                    transition = options3,
                )
                if (flag) {
                    throw NullPointerException()
                }
                val cache = FloatLiteral.cache
                val of = of(0.0f)
                // Every putExpression below uses this one default context.
                val defaultLayerExpressionContext: LayerExpressionContext =
                    DefaultLayerExpressionContext
                // bearing-accuracy is written as the constant 0 whatever the properties hold.
                properties2.putExpression(
                    layer = "paint",
                    property = "bearing-accuracy",
                    expression = of,
                    context = defaultLayerExpressionContext,
                )
                // The bearing-accuracy radius and color, unlike bearing-accuracy itself, come
                // straight from the properties.
                properties2.putExpression(
                    layer = "paint",
                    property = "bearing-accuracy-radius",
                    expression = properties.bearingAccuracyRadius,
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "bearing-accuracy-color",
                    expression = properties.bearingAccuracyColor,
                    context = defaultLayerExpressionContext,
                )
                // minzoom is fixed at 0, while maxzoom takes the raw number from the properties.
                properties2.putJson(
                    layer = null,
                    property = "minzoom",
                    value = JsonPrimitive(0.0f),
                )
                properties2.putJson(
                    layer = null,
                    property = "maxzoom",
                    value = JsonPrimitive(properties.maxZoom),
                )
                // A true visible flag maps to "visible" and false to "none" under the layout
                // group, not paint.
                val primitive = JsonPrimitive(if (properties.visible) "visible" else "none")
                properties2.putJson(
                    layer = "layout",
                    property = "visibility",
                    value = primitive,
                )
                // top-image and shadow-image take their expressions from the properties, while
                // bearing-image is always passed null.
                locationIndicatorImage(
                    layerProperties = properties2,
                    property = "top-image",
                    expression = properties.topImage,
                )
                locationIndicatorImage(
                    layerProperties = properties2,
                    property = "bearing-image",
                    expression = null,
                )
                locationIndicatorImage(
                    layerProperties = properties2,
                    property = "shadow-image",
                    expression = properties.shadowImage,
                )
                // GeoJSON positions store longitude first, so the array is written as latitude,
                // longitude, altitude, with a missing altitude becoming 0.0. For example,
                // longitude 2.35 and latitude 48.85 with no altitude give [48.85, 2.35, 0.0].
                val coordinates = position.coordinates
                val primitive2 = JsonPrimitive(coordinates[1])
                val primitive3 = JsonPrimitive(coordinates[0])
                var d = position.altitude
                if (d == null) {
                    d = 0.0
                }
                val list = listOf(primitive2, primitive3, JsonPrimitive(d))
                properties2.putJson(
                    layer = "paint",
                    property = "location",
                    value = JsonArray(list),
                )
                // Bearing and accuracy radius are fixed at 0, as is image-tilt-displacement
                // further down.
                properties2.putExpression(
                    layer = "paint",
                    property = "bearing",
                    expression = of(0.0f),
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "accuracy-radius",
                    expression = of(0.0f),
                    context = defaultLayerExpressionContext,
                )
                // Both circle colors come from the properties and pass through
                // KTypesJvm.const_8_81llA to become expressions.
                properties2.putExpression(
                    layer = "paint",
                    property = "accuracy-radius-color",
                    expression = KTypesJvm.const_8_81llA(properties.accuracyRadiusColor),
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "accuracy-radius-border-color",
                    expression = KTypesJvm.const_8_81llA(properties.accuracyRadiusBorderColor),
                    context = defaultLayerExpressionContext,
                )
                // The three image sizes and the perspective compensation are copied from the
                // properties through of.
                properties2.putExpression(
                    layer = "paint",
                    property = "top-image-size",
                    expression = of(properties.topImageSize),
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "bearing-image-size",
                    expression = of(properties.bearingImageSize),
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "shadow-image-size",
                    expression = of(properties.shadowImageSize),
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "image-tilt-displacement",
                    expression = of(0.0f),
                    context = defaultLayerExpressionContext,
                )
                properties2.putExpression(
                    layer = "paint",
                    property = "perspective-compensation",
                    expression = of(properties.perspectiveCompensation),
                    context = defaultLayerExpressionContext,
                )
                return unit
            }
        }
    }
}
