/*
 * Lists the actions the poll history screen sends its presenter: switching the shown list, voting
 * for one answer, and ending a poll.
 */
package io.element.android.features.poll.impl.history

import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.libraries.matrix.api.core.EventId

sealed interface PollHistoryEvent {
    data class SelectFilter(val filter: PollHistoryFilter) : PollHistoryEvent

    data class SelectAnswer(val pollStartId: EventId, val answerId: String) : PollHistoryEvent

    data class EndPoll(val pollStartId: EventId) : PollHistoryEvent
}
