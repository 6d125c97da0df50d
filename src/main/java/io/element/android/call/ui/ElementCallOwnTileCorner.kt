package io.element.android.call.ui

/** The corner of the stage where this device's own small tile sits. */
enum class ElementCallOwnTileCorner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
}
