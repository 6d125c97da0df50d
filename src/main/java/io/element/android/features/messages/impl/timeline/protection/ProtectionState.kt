package io.element.android.features.messages.impl.timeline.protection

import kotlinx.collections.immutable.ImmutableSet

/**
 * Which media of the timeline are drawn: all of them when previews are on for the room, else only
 * those the user chose to reveal.
 */
sealed interface ProtectionState {
    data object RenderAll : ProtectionState

    /** [eventIds]: the events whose media the user revealed. */
    data class RenderOnly(val eventIds: ImmutableSet<*>) : ProtectionState
}
