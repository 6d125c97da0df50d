/*
 * Checks PushHistoryPresenter against a real PushDatabase and push data store. Two pushes are
 * recorded, one successful and one failed with a comment, and the push counter is raised twice
 * before the presenter starts. The presenter's states are collected through Molecule into a state
 * flow, and a local await waits up to five seconds for a matching state. The test then shows only
 * errors, asks for a reset that needs confirmation, confirms it, and expects an empty history and
 * a counter of zero.
 */
package io.element.android.libraries.troubleshoot.impl.history

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DateFormatterDay
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class PushHistoryPresenterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)

    /**
     * Builds the date formatter on the system clock with UTC as the time zone, so output does not
     * depend on the machine's zone; one day formatter serves both the default and the full
     * formatter.
     */
    private fun dateFormatter(): DefaultDateFormatter {
        val now = LocalDateTimeProvider(Clock.System) { TimeZone.UTC }
        val formatters = DateFormatters(DefaultLocaleChangeObserver(context))
        val day = DateFormatterDay(now, formatters)
        return DefaultDateFormatter(day, DateFormatterFull(AndroidStringProvider(context.resources), now, formatters, day))
    }

    @Test
    fun `the pushes received are listed, the failed ones alone on request, and cleared after confirming`() = runBlocking<Unit> {
        LocalServer.start()
        val client = signedInClient("alice", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val database = PushDatabase(context, null)
        val dataStores = DefaultPreferencesDataStoreFactory(context)
        // The data store and the history service share this one database, so the rows recorded
        // through history are the ones the store and the presenter read.
        val pushDataStore = DefaultPushDataStore(database, dateFormatter(), dispatchers, dataStores)
        // The time lambda returns one constant, so both pushes carry the same receive time.
        val history = PushHistoryService(database, { 1_700_000_000_000 }, dispatchers, context)
        val room = RoomId("!room:homeserver.example")
        // The fifth argument marks the outcome: "$ok" is recorded as true with no comment, "$ko"
        // below as false with a comment.
        history.onPushReceived("Fcm", EventId("\$ok"), room, client.sessionId, true, false, null)
        history.onPushReceived("Fcm", EventId("\$ko"), room, client.sessionId, false, false, "Unable to resolve event")
        // The counter is raised separately from the history rows; two calls make the pushCounter
        // expected below equal 2.
        pushDataStore.incrementPushCounter()
        pushDataStore.incrementPushCounter()

        // No push providers are given; the service serves only history and the counter here.
        val pushService = DefaultPushService(DefaultUserPushStoreFactory(context, dataStores), emptySet(), pushDataStore)
        val presenter = PushHistoryPresenter(Node(BuildContext.root(null)), pushService, client)
        val states = MutableStateFlow<PushHistoryState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        // Each await waits at most five seconds, and filterNotNull skips the null held before the
        // first state.
        suspend fun await(predicate: (PushHistoryState) -> Boolean) = withTimeout(5_000) { states.filterNotNull().first(predicate) }

        // Waiting for both conditions at once avoids a state where the rows or the counter have
        // not been loaded yet.
        val all = await { it.pushHistoryItems.size == 2 && it.pushCounter == 2 }
        // "$ko" is listed before "$ok", the reverse of recording order, with both carrying the
        // same time.
        assertEquals(listOf("\$ko", "\$ok"), all.pushHistoryItems.map { it.eventId })
        all.eventSink(PushHistoryEvent.SetShowOnlyErrors(true))
        // Both conditions together show that the flag is set and that the list has been filtered
        // to the one failed push.
        val errors = await { it.showOnlyErrors && it.pushHistoryItems.size == 1 }
        assertEquals("Unable to resolve event", errors.pushHistoryItems.single().comment)

        // A reset that requires confirmation only moves resetAction to ConfirmingNoParams; the
        // reset sent with requiresConfirmation false carries it out.
        errors.eventSink(PushHistoryEvent.Reset(requiresConfirmation = true))
        await { it.resetAction == AsyncAction.ConfirmingNoParams }.eventSink(PushHistoryEvent.Reset(requiresConfirmation = false))
        // After the reset resetAction returns to Uninitialized and both the history and the
        // counter are cleared.
        await { it.resetAction == AsyncAction.Uninitialized && it.pushHistoryItems.isEmpty() && it.pushCounter == 0 }
        job.cancel()
        // Idling the main looper after cancelling runs any main-thread work the presenter queued.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
