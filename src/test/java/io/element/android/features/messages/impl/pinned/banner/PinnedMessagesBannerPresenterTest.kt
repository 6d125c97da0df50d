/*
 * Checks PinnedMessagesBannerPresenter on a real room. A client signed into the in-memory
 * homeserver sends and pins two text messages. The presenter is run through molecule with the
 * pinned-events timeline and the banner formatter, and each Loaded state is collected. The test
 * walks the banner with MoveToNextPinned and records the formatted text of each pinned message it
 * shows.
 */
package io.element.android.features.messages.impl.pinned.banner

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinnedMessagesBannerPresenterTest {
    @Test
    fun `the banner steps through the pinned messages and back to the first after the last`() = runBlocking<Unit> {
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        // An in-memory SQLite database holds the session, so nothing outlives the test.
        val client = signedInClient("banner", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Pins")))))
        // Messages are sent and pinned one by one in this order, which the banner is expected to
        // follow; getOrThrow fails the test if a pin is refused.
        for (body in listOf("first", "second")) {
            (room.liveTimeline as RustTimeline).pinEvent(EventId(room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"$body"}""", null))).getOrThrow()
        }
        // The formatter turns a pinned event into banner text using the app's string resources;
        // here it is expected to give the plain message bodies.
        val formatter = PinnedMessagesBannerFormatter(AndroidStringProvider(RuntimeEnvironment.getApplication().resources), DefaultPermalinkParser())
        val presenter = PinnedMessagesBannerPresenter(room, PinnedMessagesBannerItemFactory(dispatchers, formatter), DefaultPinnedEventsTimelineProvider(room))
        val states = MutableStateFlow<PinnedMessagesBannerState?>(null)
        // Every emission overwrites states.value, so the waits below see only the latest state.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                val shown = mutableListOf<String>()
                // Three steps over two pins: the expected indexes are 0, 1, then 0 again.
                repeat(3) {
                    // shown.size % 2 is the index the banner should be on next, so each wait lasts
                    // until the previous move has taken effect.
                    val loaded = states.filterIsInstance<PinnedMessagesBannerState.Loaded>().first { it.currentPinnedMessageIndex == shown.size % 2 }
                    shown += loaded.currentPinnedMessage.formatted
                    // Move is sent from the state just read; the next turn waits for the index to
                    // change.
                    loaded.eventSink(PinnedMessagesBannerEvent.MoveToNextPinned)
                }
                // After the last message, the banner comes back to the first.
                assertEquals(listOf("first", "second", "first"), shown)
            }
        } finally {
            job.cancel()
            // Main-thread work left by the presenter runs before the test ends, even when the test
            // fails.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
