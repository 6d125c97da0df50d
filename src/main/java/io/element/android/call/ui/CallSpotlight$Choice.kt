package io.element.android.call.ui

/**
 * What the spotlight shows: a tile the user picked as hero, or the active speaker's tile
 * (`CallSpotlight$Choice$Hero`, `CallSpotlight$Choice$Speaker`). Kotlin callers name it
 * [CallSpotlight.Choice].
 */
interface `CallSpotlight$Choice` {
    val tileId: String
}
