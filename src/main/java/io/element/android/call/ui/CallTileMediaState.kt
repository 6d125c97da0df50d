package io.element.android.call.ui

/** The state of a tile's media, shown by its media indicator; a tile's media is live by default. */
enum class CallTileMediaState {
    LIVE,
}
