package me.saket.telephoto.flick

import androidx.compose.runtime.Stable

/**
 * State of a [FlickToDismiss] container: how far its content has been dragged ([offset], in
 * pixels; positive is downwards) and where the gesture stands ([gestureState]).
 */
@Stable
interface FlickToDismissState {
    val offset: Float
    val gestureState: GestureState

    sealed interface GestureState {
        /** Nothing is happening. */
        data object Idle : GestureState

        /** The content is being dragged; it will be dismissed if it is let go now. */
        data class Dragging(val willDismissOnRelease: Boolean) : GestureState

        /** The content is moving back to its place. */
        data object Resetting : GestureState

        /** The content is moving out of the container. */
        data object Dismissing : GestureState

        /** The content has left the container. */
        data object Dismissed : GestureState
    }
}
