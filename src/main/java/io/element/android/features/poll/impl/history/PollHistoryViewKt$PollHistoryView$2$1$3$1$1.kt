package io.element.android.features.poll.impl.history

import io.element.android.libraries.matrix.api.core.EventId

/** A vote of the poll history: the answer chosen ([invoke]'s second argument) of the poll started by the first. */
class `PollHistoryViewKt$PollHistoryView$2$1$3$1$1`(private val state: PollHistoryState) : (Any?, Any?) -> Unit {
    override fun invoke(pollStartId: Any?, answerId: Any?) {
        state.eventSink(PollHistoryEvent.SelectAnswer(pollStartId as EventId, answerId as String))
    }
}
