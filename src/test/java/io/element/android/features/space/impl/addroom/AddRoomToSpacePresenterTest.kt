/*
 * Drives the add-room-to-space presenter against a local server. Alice creates a space and two
 * ordinary rooms. The presenter runs inside a molecule flow that copies each state into a
 * MutableStateFlow, and the test sends events and then waits for a state that shows their effect.
 * It lists the candidates, narrows them by name, picks the single match and saves. It then reads
 * the space's children straight from RustSpaceRoomList to prove the room was really attached.
 */
package io.element.android.features.space.impl.addroom

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dev.zacsweers.metro.providerOf
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.DispatcherMerged
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class AddRoomToSpacePresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `rooms found by name are added to the space and leave the results`() {
        // The local server is started before any client signs in, because signedInClient works
        // against it.
        LocalServer.start()
        val alice = signedInClient("alice", store)
        // createRoom returns the raw id string, which is wrapped in RoomId for the presenter and
        // for the comparisons below.
        val spaceId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true)))
        val general = RoomId(alice.innerClient.createRoom(CreateRoomParameters("General")))
        alice.innerClient.createRoom(CreateRoomParameters("Random"))
        val spaceRoomList = RustSpaceRoomList(spaceId, alice)
        // The search data source factory takes its dependencies through DispatcherMerged, built
        // from providers of the same room list, client and dispatchers the presenter sees.
        val dependencies = DispatcherMerged(null, providerOf(spaceRoomList), providerOf(alice), providerOf(CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)), 3)
        val presenter = AddRoomToSpacePresenter(spaceRoomList, RustSpaceService(alice), AddRoomToSpaceSearchDataSource.Factory.Impl(dependencies))
        runBlocking {
            val states = MutableStateFlow<AddRoomToSpaceState?>(null)
            // RecompositionMode.Immediate emits a state on each recomposition without a frame
            // clock. The collector runs in the runBlocking loop, so it advances only while the
            // test is suspended in await.
            val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
            // Waits up to 30 seconds for a non-null state that satisfies the predicate. A
            // StateFlow keeps only its newest value, so intermediate states can be skipped; each
            // wait therefore names a condition rather than counting emissions.
            suspend fun await(predicate: (AddRoomToSpaceState) -> Boolean) = withTimeout(30_000) { states.filterNotNull().first(predicate) }
            try {
                // The space itself is never offered.
                assertEquals(listOf("General", "Random"), await { it.searchResults.size == 2 }.searchResults.map { it.name })
                // await { true } only fetches the current state, so the event goes through its
                // latest eventSink.
                await { true }.eventSink(AddRoomToSpaceEvent.UpdateSearchQuery("gen"))
                val found = await { it.searchResults.size == 1 }.searchResults.single()
                assertEquals(general, found.roomId)
                // The room has to be picked before Save; waiting on canSave confirms the pick took
                // effect.
                await { true }.eventSink(AddRoomToSpaceEvent.ToggleRoom(found))
                await { it.canSave }.eventSink(AddRoomToSpaceEvent.Save)
                // After a successful save the added room no longer appears in the search results,
                // so the list is empty.
                await { it.saveAction is AsyncAction.Success && it.searchResults.isEmpty() }
            } finally {
                // Stopping the composition first means nothing new is queued while the main looper
                // is drained.
                job.cancel()
                // Runs any tasks still queued on the Robolectric main looper before the test
                // returns.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // This is checked apart from the presenter, with a 10-second limit on the first non-empty
        // child list.
        val children = runBlocking { withTimeout(10_000) { spaceRoomList.spaceChildrenFlow.first { it.isNotEmpty() } } }
        assertEquals(listOf("General"), children.map { it.name })
    }
}
