package io.element.android.features.analytics.impl

import android.view.View
import androidx.core.os.BuildCompatMerged
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.libraries.matrix.api.core.EventId

/**
 * A timeline row's quote of the message it replies to was clicked (merged by the minifier under
 * the analytics opt-in presenter's name): the keyboard of [view] closes and the timeline of
 * [state] shows the quoted message.
 */
class AnalyticsOptInPresenterPresentLambda(
    private val view: View,
    private val state: TimelineState,
) : (EventId) -> Unit {
    override fun invoke(eventId: EventId) {
        BuildCompatMerged.Api30Impl.hideKeyboard(view)
        state.eventSink(TimelineEvent.FocusOnEvent(eventId))
    }
}
