package io.element.android.libraries.matrix.api.timeline.item

/**
 * What a local send concerns, for retrying or aborting it: the event itself, or a reaction (by its key) to it.
 */
sealed interface SendTarget {
    data object Event : SendTarget

    data class Reaction(val key: String) : SendTarget
}
