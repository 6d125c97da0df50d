package io.element.android.call.ui

/** A tile of the call stage, as the screen state lists them. */
typealias ElementCallTile = CallTileData
