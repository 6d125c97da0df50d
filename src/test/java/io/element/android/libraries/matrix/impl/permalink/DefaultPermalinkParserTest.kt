/*
 * Checks how the parser turns link strings into PermalinkData. It covers matrix.to links to rooms,
 * events and users, the matrix: scheme, the "#/room/" path of a web client, and user ids that
 * contain a slash. Any link it cannot place comes back as a FallbackLink holding the original URI.
 */
package io.element.android.libraries.matrix.impl.permalink

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultPermalinkParserTest {
    private val parser = DefaultPermalinkParser()

    @Test
    fun `a matrix to link to an event in a room gives the room, the event and the servers`() {
        // The via query parameter becomes the list of servers, here just "a.org".
        assertEquals(
            PermalinkData.RoomLink(RoomIdOrAlias.Id(RoomId("!room:a.org")), EventId("\$ev"), persistentListOf("a.org")),
            parser.parse("https://matrix.to/#/!room:a.org/\$ev?via=a.org"),
        )
    }

    @Test
    fun `matrix scheme, web client paths and user ids with a slash are understood`() {
        // In the matrix: scheme, the "u/" segment marks a user, and the "@" sigil is added back.
        assertEquals(PermalinkData.UserLink(UserId("@bob:a.org")), parser.parse("matrix:u/bob:a.org"))
        // A web client URL with "#/room/" followed by an alias gives a RoomLink whose target is
        // the alias.
        assertEquals(
            PermalinkData.RoomLink(RoomIdOrAlias.Alias(RoomAlias("#lunch:a.org"))),
            parser.parse("https://chat.a.org/#/room/#lunch:a.org"),
        )
        // The slash inside the user id is kept as part of the id, and the query string "?x=1" is
        // dropped.
        assertEquals(PermalinkData.UserLink(UserId("@a/b:c.org")), parser.parse("https://matrix.to/#/@a/b:c.org?x=1"))
    }

    @Test
    fun `other links fall back to the link as given`() {
        val link = parser.parse("https://example.org/page")
        assertTrue(link is PermalinkData.FallbackLink)
        assertEquals("https://example.org/page", (link as PermalinkData.FallbackLink).uri.toString())
        // A matrix.to link whose target has no recognised sigil falls back as well.
        assertTrue(parser.parse("https://matrix.to/#/nothing") is PermalinkData.FallbackLink)
    }
}
