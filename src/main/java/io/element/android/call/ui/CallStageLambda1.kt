package io.element.android.call.ui

/**
 * An action of the call stage on one tile, merged across callers and chosen by [classId]: 11 (the
 * hero's accessibility action, [target] the tile id) and 12 (a tile's double tap, [target] its
 * [CallTileData]) both switch that tile in or out of fullscreen. Answers true: the action was handled.
 */
class CallStageLambda1(
    private val state: ElementCallScreenState,
    private val target: Any?,
    private val classId: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val tileId = when (classId) {
            11 -> target as String
            12 -> (target as CallTileData).tileId
            else -> throw IllegalArgumentException("no stage action with id $classId")
        }
        state.eventSink(ElementCallScreenEvent.ToggleFullscreen(tileId))
        return true
    }
}
