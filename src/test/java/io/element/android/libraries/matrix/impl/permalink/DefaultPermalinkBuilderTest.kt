/*
 * Checks that links built for a user and for an event parse back into the same ids, and that ids
 * of the wrong form give no link.
 */
package io.element.android.libraries.matrix.impl.permalink

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultPermalinkBuilderTest {
    private val builder = DefaultPermalinkBuilder()
    private val parser = DefaultPermalinkParser()

    @Test
    fun `links to a user and to an event read back as the same entities`() {
        val userLink = builder.permalinkForUser(UserId("@bob:a.org")).getOrThrow()
        // User links have the matrix.to base with the id right after "#/".
        assertEquals("https://matrix.to/#/@bob:a.org", userLink)
        assertEquals(PermalinkData.UserLink(UserId("@bob:a.org")), parser.parse(userLink))
        val eventLink = builder.permalinkForEvent(RoomId("!room:a.org"), EventId("\$ev")).getOrThrow()
        // An event link parses as a RoomLink that carries both the room id and the event id.
        val parsed = parser.parse(eventLink) as PermalinkData.RoomLink
        assertEquals(RoomIdOrAlias.Id(RoomId("!room:a.org")), parsed.roomIdOrAlias)
        assertEquals(EventId("\$ev"), parsed.eventId)
    }

    @Test
    fun `an id of the wrong form gives no link`() {
        // "bob" has no sigil or server part, and a "#" alias is not a room id, so both builders
        // return a failure.
        assertTrue(builder.permalinkForUser(UserId("bob")).isFailure)
        assertTrue(builder.permalinkForRoomId(RoomId("#alias:a.org")).isFailure)
    }
}
