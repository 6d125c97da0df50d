/*
 * Calls TuBodySendRetryCoordinator.retry with local echoes in different send states and checks
 * each RetryOutcome. An item that is not in Failed is ignored without calling the retry lambda. A
 * second retry of the same item, made while the first is suspended, is refused as already in
 * flight.
 */
package io.element.android.features.messages.impl.timeline.sendfailure

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class TuBodySendRetryCoordinatorTest {
    private object Text : TimelineItemEventContent

    /**
     * A local echo known only by transaction id t1, with no event id yet.
     */
    private fun local(state: LocalEventSendState?) = TimelineItem.Event(
        id = "t1",
        eventId = null,
        eventOrTransactionId = EventOrTransactionId.Transaction("t1"),
        senderId = UserId("@me:s"),
        isMine = true,
        content = Text,
        sentTimeMillis = 0L,
        localSendState = state,
    )

    private val room = RoomId("!r:s")

    @Test
    fun `only failed sends are retried, and once at a time`() = runBlocking {
        val coordinator = TuBodySendRetryCoordinator()
        val failed = local(LocalEventSendState.Failed)
        // The lambda throws if called, so the test fails should a sending item ever be retried.
        assertEquals(
            TuBodySendRetryCoordinator.RetryOutcome.IgnoredNotFailed,
            coordinator.retry(room, local(LocalEventSendState.Sending)) { _, _ -> error("not called") },
        )
        val gate = CompletableDeferred<Unit>()
        // The lambda suspends on gate, holding this retry in flight until the test releases it.
        val first = async { coordinator.retry(room, failed) { _, _ -> gate.await(); Result.success(Unit) } }
        // runBlocking runs on a single thread, so yielding lets the first retry start and reach
        // the gate before the second call.
        yield()
        assertEquals(
            TuBodySendRetryCoordinator.RetryOutcome.IgnoredAlreadyInFlight,
            coordinator.retry(room, failed) { _, _ -> error("not called") },
        )
        gate.complete(Unit)
        // Once released, the first retry reports the lambda's result wrapped in Completed.
        assertEquals(TuBodySendRetryCoordinator.RetryOutcome.Completed(Result.success(Unit)), first.await())
    }
}
