/*
 * Pins or unpins a timeline event for MessagesPresenter through the given RustTimeline. When the
 * returned Result fails, it logs the error and shows a generic error snackbar; success gives no
 * feedback here.
 */
package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.impl.timeline.RustTimeline

import timber.log.Timber

import ua.tubody.messenger.R

/**
 * Suspends until the pin request completes, so it must be called from a coroutine.
 */
internal suspend fun MessagesPresenter.pinEventAction(timeline: RustTimeline, targetEvent: TimelineItem.Event) {
    val eventId = targetEvent.eventId
    timeline.pinEvent(eventId).onFailure { pinEventFailure ->
        Timber.e(pinEventFailure, "Failed to pin event $eventId")
        snackbarDispatcher.showSnackbar(R.string.common_error)
    }
}

internal suspend fun MessagesPresenter.unpinEventAction(timeline: RustTimeline, targetEvent: TimelineItem.Event) {
    val eventId = targetEvent.eventId
    timeline.unpinEvent(eventId).onFailure { unpinEventFailure ->
        Timber.e(unpinEventFailure, "Failed to unpin event $eventId")
        snackbarDispatcher.showSnackbar(R.string.common_error)
    }
}
