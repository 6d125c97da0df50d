/*
 * Tracks the own tile's drag in plain Compose state, without animation or fling. Drag start clears
 * the offset and arms the gesture by copying the stage into areaState, but only when a slot is
 * known. Each move adds to the offset and clamps it to that area. Drag end reports a corner and
 * clears both states.
 */
package io.element.android.call.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.center

/**
 * This detector writes only dragState and areaState, and only reads slotState and stageState.
 */
internal class OwnTileDragDetector(
    private val dragState: MutableState<Offset>,
    private val slotState: MutableState<Rect?>,
    private val stageState: MutableState<Rect?>,
    private val areaState: MutableState<Rect?>,
    private val onRelease: (ElementCallOwnTileCorner) -> Unit,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // While areaState or slotState is null, moves are neither consumed nor applied, so an
        // unarmed gesture leaves the offset untouched.
        detectDragGestures(
            onDragStart = {
                dragState.value = Offset.Zero
                areaState.value = if (slotState.value != null) stageState.value else null
            },
            onDragEnd = {
                val slot = slotState.value
                if (areaState.value != null && slot != null) {
                    // The release point is the slot centre plus the already clamped offset, with
                    // no projection ahead.
                    val release = slot.center + dragState.value
                    val center = size.center
                    onRelease(
                        when {
                            // onRelease runs once, when the drag ends. Corners split at the
                            // centre of this node's size, and a point exactly on a centre line
                            // counts as bottom or right.
                            release.y < center.y && release.x < center.x ->
                                ElementCallOwnTileCorner.TOP_LEFT
                            release.y < center.y -> ElementCallOwnTileCorner.TOP_RIGHT
                            release.x < center.x -> ElementCallOwnTileCorner.BOTTOM_LEFT
                            else -> ElementCallOwnTileCorner.BOTTOM_RIGHT
                        },
                    )
                }
                dragState.value = Offset.Zero
                areaState.value = null
            },
            onDragCancel = { areaState.value = null },
            onDrag = { change, drag ->
                val area = areaState.value ?: return@detectDragGestures
                val slot = slotState.value ?: return@detectDragGestures
                change.consume()
                dragState.value = SmallCallLayout.clampedDrag(slot, dragState.value + drag, area)
            },
        )
    }
}
