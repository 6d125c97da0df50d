package io.element.android.libraries.matrix.api.timeline.item.event

/**
 * Send state of a local (not yet remote) timeline item: still being sent, or failed (then it can be
 * retried or aborted).
 */
sealed interface LocalEventSendState {
    data object Sending : LocalEventSendState

    data object Failed : LocalEventSendState
}
