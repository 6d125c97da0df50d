package io.element.android.features.share.impl

import io.element.android.features.poll.impl.history.PollHistoryEvent
import io.element.android.features.poll.impl.history.PollHistoryState
import io.element.android.libraries.matrix.api.core.EventId

/** The poll history's end of a poll (the poll started by [invoke]'s argument), which the minifier merged under the share presenter's name. */
class `SharePresenter$present$1$1`(private val state: PollHistoryState) : (Any?) -> Unit {
    override fun invoke(pollStartId: Any?) {
        state.eventSink(PollHistoryEvent.EndPoll(pollStartId as EventId))
    }
}
