package io.element.android.features.forward.impl

import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the two providers of a two-dependency presenter: for the forwarding, the room and the
 * session's scope. The merged node factories read the same two slots for their own presenters
 * (push history, report, join by address, notification settings), by these field names.
 */
class `ForwardMessagesPresenter$MetroFactory`(
    @JvmField val room: Provider<*>,
    @JvmField val sessionCoroutineScope: Provider<*>,
) {
    fun invoke(eventId: EventId): ForwardMessagesPresenter =
        ForwardMessagesPresenter(eventId, room() as JoinedRustRoom, sessionCoroutineScope() as CoroutineScope)
}
