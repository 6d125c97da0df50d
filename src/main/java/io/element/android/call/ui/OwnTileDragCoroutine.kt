/*
 * Runs one drag gesture on the own tile. It waits for a press, lets the drag start only past touch
 * slop, then keeps an unclamped target that followDrag shows clamped to the stage. On release it
 * pushes the point ahead by the fling velocity and reports a quadrant of the area as a corner.
 * Once the drag ends, cancelled or not, it animates the offset back to zero.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun AwaitPointerEventScope.ownTileDragCoroutine(
    coroutine: AwaitPointerEventScope,
    scope: CoroutineScope,
    stage: () -> Rect,
    slot: () -> Rect,
    area: () -> Rect,
    dragAnimatable: Animatable<Offset, AnimationVector2D>,
    onRelease: (ElementCallOwnTileCorner) -> Unit,
) {
    // With requireUnconsumed = false, a press that a child has already consumed still starts the
    // gesture.
    val down = awaitFirstDown(requireUnconsumed = false)
    // Starting from the animatable's current value lets a new drag continue from wherever a
    // running return animation has reached.
    var dragTarget = dragAnimatable.value
    val velocityTracker = VelocityTracker()
    val overSlopOffset = awaitTouchSlopOrCancellation(
        pointerId = down.id,
        onTouchSlopReached = { change, over ->
            change.consume()
            dragTarget += over
        },
    )
    // If the press ends before slop, its changes are consumed and the function returns with no
    // corner and no return animation.
    if (overSlopOffset == null) {
        coroutine.currentEvent.changes.forEach { it.consume() }
        return
    }

    var lastDragTime: Long = overSlopOffset.uptimeMillis
    // The change that crossed slop is the tracker's first sample, so even a short fling has a
    // velocity.
    velocityTracker.addPosition(lastDragTime, dragTarget)
    followDrag(slot, dragTarget, stage, scope, dragAnimatable)
    val isDragComplete = drag(pointerId = overSlopOffset.id) { change ->
        // Read before consuming: a consumed change reports no movement.
        dragTarget += change.positionChange()
        change.consume()
        lastDragTime = change.uptimeMillis
        velocityTracker.addPosition(lastDragTime, dragTarget)
        followDrag(slot, dragTarget, stage, scope, dragAnimatable)
    }

    val upEventTime = coroutine.currentEvent.changes.firstOrNull()?.uptimeMillis ?: lastDragTime
    // Velocity counts only when the pointer lifted within 100 ms of the last move. For example, a
    // last move at 1000 and an up at 1150 gives 150, so the velocity is zero and the tile lands
    // where it was dropped.
    val velocity = if (isDragComplete && upEventTime - lastDragTime <= 100) {
        // The MAX_VALUE bound leaves the computed velocity effectively unlimited.
        velocityTracker.calculateVelocity(
            Velocity(Float.MAX_VALUE, Float.MAX_VALUE)
        )
    } else {
        Velocity.Zero
    }

    if (isDragComplete) {
        // The release point is projected ahead along the fling velocity before picking a corner.
        val release = slot().center + SmallCallLayout.clampedDrag(slot(), dragTarget, stage()) +
            Offset(velocity.x, velocity.y) * 0.49900645f
        // Example: with an area centre of (500, 1000), a release at (300, 1200) fails the y test
        // and passes the x test, giving BOTTOM_LEFT.
        val corner = area()
        onRelease(
            when {
                release.y < corner.center.y && release.x < corner.center.x -> ElementCallOwnTileCorner.TOP_LEFT
                release.y < corner.center.y -> ElementCallOwnTileCorner.TOP_RIGHT
                release.x < corner.center.x -> ElementCallOwnTileCorner.BOTTOM_LEFT
                else -> ElementCallOwnTileCorner.BOTTOM_RIGHT
            }
        )
    }
    scope.launch { dragAnimatable.animateTo(Offset.Zero) }
}

/**
 * Slot and stage are read again on every call, so rects that change during the drag still bound
 * the clamp. snapTo is launched rather than awaited, so pointer handling never waits on it.
 */
private fun followDrag(
    slot: () -> Rect,
    dragTarget: Offset,
    stage: () -> Rect,
    scope: CoroutineScope,
    dragAnimatable: Animatable<Offset, AnimationVector2D>,
) {
    val drag = SmallCallLayout.clampedDrag(slot(), dragTarget, stage())
    scope.launch { dragAnimatable.snapTo(drag) }
}
