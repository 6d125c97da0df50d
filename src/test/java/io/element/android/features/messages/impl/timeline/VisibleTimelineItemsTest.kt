/*
 * Feeds hand-built timeline lists to visibleTimelineItems, along with a set of hidden event ids
 * and a pair of secret-chat timer and frozen time, and checks which items survive by identifier.
 * The first case covers redactions, hidden events, the read marker and stray day separators. The
 * second covers expiry under a frozen timer.
 */
package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRedactedContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemDaySeparatorModel
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemReadMarkerModel
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VisibleTimelineItemsTest {
    /**
     * Ordinary message content, unlike the redacted and state contents passed in explicitly.
     */
    private object Text : TimelineItemEventContent

    /**
     * The id is both the item identifier and the event id; replyTo becomes an unloaded reply
     * pointing at that event id.
     */
    private fun event(id: String, sent: Long = 1_000_000L, content: TimelineItemEventContent = Text, replyTo: String? = null) =
        TimelineItem.Event(
            id = id,
            eventId = EventId(id),
            eventOrTransactionId = EventOrTransactionId.Event(EventId(id)),
            senderId = UserId("@a:s"),
            isMine = false,
            content = content,
            sentTimeMillis = sent,
            inReplyTo = replyTo?.let { InReplyTo.NotLoaded(it) },
        )

    private fun separator(id: String) = TimelineItem.Virtual(id, TimelineItemDaySeparatorModel(id))

    @Test
    fun `redacted, hidden and dangling items are dropped and hidden reply targets cleared`() {
        val items = persistentListOf(
            separator("d1"),
            TimelineItem.Virtual("rm", TimelineItemReadMarkerModel),
            event("\$a", replyTo = "\$h"),
            event("\$r", content = TimelineItemRedactedContent),
            event("\$h"),
            separator("d2"),
            separator("d3"),
            event("\$b"),
        )
        // A null timer with time 0 leaves expiry out, so only the hidden set and the item kinds
        // decide.
        val visible = visibleTimelineItems(items, setOf(EventId("\$h")), null to 0L)
        // The read marker, the redacted $r, the hidden $h, the leading d1 and the second of the
        // back-to-back separators d2 and d3 are all gone.
        assertEquals(listOf("\$a", "d2", "\$b"), visible.map { it.identifier() })
        // $a survives, but its reply to the hidden $h is cleared.
        assertNull((visible[0] as TimelineItem.Event).inReplyTo)
    }

    @Test
    fun `a frozen timer drops expired messages but keeps state events`() {
        val items = persistentListOf(
            event("\$old", sent = 1_000_000L),
            event("\$new", sent = 2_000_000L),
            event("\$state", sent = 1_000_000L, content = TimelineItemStateContent("joined")),
        )
        // Frozen one hour after 1,000,000 ms: $old is exactly 3,600,000 ms old and is dropped, so
        // reaching the timer length counts as expired; $new is 1,600,000 ms old and stays, as does
        // $state despite its age.
        val visible = visibleTimelineItems(items, emptySet(), SecretChatTimer.OneHour to 1_000_000L + 3_600_000L)
        assertEquals(listOf("\$new", "\$state"), visible.map { it.identifier() })
    }
}
