package io.element.android.call.ui

/** How a tile is shown on the stage. */
enum class CallTileAppearance {
    Fullscreen,
    Spotlight,
}
