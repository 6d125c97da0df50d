/*
 * Checks that the intent built to view a room round-trips through the app's own intent resolution,
 * and that it refuses anything but a room id. The provider builds a VIEW intent from the permalink
 * builder, and resolving it with the matching permalink parser must give back the same room id and
 * event id.
 */
package io.element.android.x.intent

import android.content.Intent
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.ResolvedIntent
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultIntentProviderTest {
    /**
     * Built once per test instance from the Robolectric application context and the default
     * permalink builder.
     */
    private val provider = DefaultIntentProvider(RuntimeEnvironment.getApplication(), DefaultPermalinkBuilder())

    @Test
    fun `a notification's room intent opens the app on that event when resolved`() {
        val roomId = RoomId("!room:homeserver.example")
        // The dollar sign is escaped so Kotlin does not read it as a string template.
        val eventId = EventId("\$event1")
        val intent = provider.getViewRoomIntent(roomId, eventId)

        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The resolver must turn the intent back into a room permalink holding the room id and the
        // event id, so builder and parser have to agree on the link format.
        assertEquals(
            ResolvedIntent.Permalink(PermalinkData.RoomLink(RoomIdOrAlias.Id(roomId), eventId)),
            IntentResolver(DefaultPermalinkParser()).resolve(intent),
        )
    }

    @Test
    fun `a room id that is not one gives no intent`() {
        // A value starting with # is an alias, not a room id, and the provider must throw
        // IllegalArgumentException instead of returning an intent.
        assertThrows(IllegalArgumentException::class.java) { provider.getViewRoomIntent(RoomId("#alias:homeserver.example")) }
    }
}
