package me.saket.telephoto.flick

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlin.math.sign

/**
 * [FlickToDismissState] that a [FlickToDismiss] container drives: content dragged further than
 * [dismissThresholdRatio] of its height is dismissed when let go, anything less springs back.
 */
class RealFlickToDismissState(
    val dismissThresholdRatio: Float = 0.15f,
) : FlickToDismissState {
    private val animatableOffset = Animatable(0f)

    override val offset: Float get() = animatableOffset.value

    override var gestureState: FlickToDismissState.GestureState by mutableStateOf(FlickToDismissState.GestureState.Idle)
        internal set

    /** Size of the content, measured by the container. */
    var contentSize: IntSize by mutableStateOf(IntSize.Zero)
        internal set

    internal suspend fun dragBy(delta: Float) {
        animatableOffset.snapTo(animatableOffset.value + delta)
        gestureState = FlickToDismissState.GestureState.Dragging(
            willDismissOnRelease = contentSize.height > 0 && abs(offset) >= contentSize.height * dismissThresholdRatio,
        )
    }

    /** Moves the content out of the container, in the direction it was flung or dragged. */
    suspend fun animateDismissal(velocity: Velocity) {
        gestureState = FlickToDismissState.GestureState.Dismissing
        val direction = if (velocity.y != 0f) sign(velocity.y) else if (offset != 0f) sign(offset) else 1f
        animatableOffset.animateTo(direction * contentSize.height, initialVelocity = velocity.y)
        gestureState = FlickToDismissState.GestureState.Dismissed
    }

    /** Springs the content back to its place. */
    suspend fun animateReset() {
        gestureState = FlickToDismissState.GestureState.Resetting
        animatableOffset.animateTo(0f, spring())
        gestureState = FlickToDismissState.GestureState.Idle
    }
}
