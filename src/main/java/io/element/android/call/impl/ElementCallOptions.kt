package io.element.android.call.impl

/** Options the host app sets for the native call screens. */
data class ElementCallOptions(
    /** Developer mode unlocks the tile stats overlay and the developer options sheet. */
    val isDeveloperModeEnabled: Boolean = false,
)
