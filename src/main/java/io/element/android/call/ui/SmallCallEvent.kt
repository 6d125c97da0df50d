package io.element.android.call.ui

/** Events of the small call layout. */
sealed interface SmallCallEvent : ElementCallScreenEvent {
    /** The own tile was dragged to [corner]. */
    data class MoveOwnTile(val corner: ElementCallOwnTileCorner) : SmallCallEvent
}
