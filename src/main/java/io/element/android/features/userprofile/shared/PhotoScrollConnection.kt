package io.element.android.features.userprofile.shared

import androidx.compose.animation.core.animate
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Nested scroll connection that moves the photo offset with drag gestures
 * and snaps it to rest or fully expanded on fling.
 * Only active when scroll is at top (scrollState.value == 0).
 */
internal class PhotoScrollConnection(
    private val hasPhoto: Boolean,
    private val scrollState: ScrollState,
    private val expansionRange: Float,
    private val photoOffset: MutableFloatState,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only user drags at the top of the content move the photo. Flings and scrolled content
        // pass through.
        if (!hasPhoto || source != NestedScrollSource.Drag || scrollState.value > 0) {
            return Offset.Zero
        }
        val prev = photoOffset.floatValue
        // With offset 100, range 300 and a drag of +250, the offset clamps to 300 and only 200 is
        // consumed. The remaining 50 goes to the scroll.
        photoOffset.floatValue = (photoOffset.floatValue + available.y)
            .coerceIn(0f, expansionRange)
        // Reporting just the applied delta lets the leftover reach the scrollable content.
        return Offset(0f, photoOffset.floatValue - prev)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // At rest position (0) or fully expanded (expansionRange) — nothing to snap
        if (photoOffset.floatValue <= 0f || photoOffset.floatValue >= expansionRange) {
            return Velocity.Zero
        }
        val target = when {
            available.y > 600f -> expansionRange // fling down → expand
            available.y < -600f -> 0f            // fling up → shrink
            // The midpoint decides only for slow flings, within ±600 px/s. With range 300, an
            // offset of 150 or more expands.
            photoOffset.floatValue >= expansionRange / 2f -> expansionRange // past half → stay expanded
            else -> 0f                           // below half → shrink
        }
        animate(
            initialValue = photoOffset.floatValue,
            targetValue = target,
        ) { value, _ -> photoOffset.floatValue = value }
        // Returns after the animation ends and claims all vertical velocity so the content does
        // not also fling.
        return Velocity(0f, available.y)
    }
}
