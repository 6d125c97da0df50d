package io.element.android.features.messages.impl.timeline

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.material3.BottomSheetLambda3
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints
import io.element.android.libraries.matrix.api.core.UniqueId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Keeps the rows of a timeline laid out from the bottom (newest first) from jumping: when the row
 * [key] is measured at another height than before, it is drawn shifted by the difference, which
 * then runs back to 0 with [animationSpec] in [animationScope]; a row of [timelineItemsInsertion]
 * slides in from below its own height. [index] and [isOwn] tell rows apart for the element's
 * equality (the row's place and side).
 */
data class ReverseLayoutResizeElement(
    val animationSpec: FiniteAnimationSpec<Float>,
    val animationScope: CoroutineScope,
    val timelineItemResizes: TimelineItemResizes,
    val key: UniqueId,
    val index: Int,
    val timelineItemsInsertion: TimelineItemsInsertion?,
    val isOwn: Boolean,
) : ModifierNodeElement<ReverseLayoutResizeNode>() {
    override fun create() = ReverseLayoutResizeNode(this)

    override fun update(node: ReverseLayoutResizeNode) {
        node.element = this
    }
}

/** The node of [ReverseLayoutResizeElement]. */
class ReverseLayoutResizeNode(var element: ReverseLayoutResizeElement) : Modifier.Node(), LayoutModifierNode {
    private var resizeJob: Job? = null
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        val resize = element.timelineItemResizes.resizeOf(element.key)
        val previous = element.timelineItemResizes.swapHeight(element.key, placeable.height)
        val from = when {
            previous != null -> (placeable.height - previous).toFloat()
            element.timelineItemsInsertion?.keys?.contains(element.key) == true -> placeable.height.toFloat()
            else -> 0f
        }
        if (from != 0f) {
            // The offset runs from the current offset plus the difference to 0: the animated value less its target
            // (the merged frame callback, BottomSheetLambda3 id 3).
            val start = resize.offset + from
            resize.offset = start
            val spec = element.animationSpec
            @Suppress("UNCHECKED_CAST")
            val onFrame = BottomSheetLambda3(0f, 3, resize) as Animatable<Float, AnimationVector1D>.() -> Unit
            resizeJob?.cancel()
            resizeJob = element.animationScope.launch { Animatable(start).animateTo(0f, spec, block = onFrame) }
        }
        return layout(placeable.width, placeable.height) {
            placeable.placeRelativeWithLayer(0, 0) { translationY = resize.offset.roundToInt().toFloat() }
        }
    }
}
