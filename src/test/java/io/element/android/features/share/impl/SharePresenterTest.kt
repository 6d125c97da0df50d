package io.element.android.features.share.impl

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.appnav.session.SyncOrchestrator
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharePresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    private val authenticationService = RustMatrixAuthenticationService(
        base, base, store, RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices()), dispatchers,
    )
    private val network = object : NetworkMonitor {
        override val connectivity: StateFlow<NetworkStatus> = MutableStateFlow(NetworkStatus.Connected)
        override val isInAirGappedEnvironment: Flow<Boolean> = flowOf(false)
    }
    private val foreground = DefaultAppForegroundStateService()
    private val cache = MatrixSessionCache(authenticationService) { client ->
        SyncOrchestrator(client, foreground, network, dispatchers)
    }

    private suspend fun share(presenter: SharePresenter, roomId: RoomId): AsyncAction<List<RoomId>> {
        var sent = false
        return withTimeout(10_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (!sent) {
                    sent = true
                    state.eventSink(ShareEvents.ShareToRooms(listOf(roomId)))
                }
                state.shareAction is AsyncAction.Success || state.shareAction is AsyncAction.Failure
            }.shareAction
        }
    }

    @Test
    fun `shared text is sent to the chosen room, shared files are refused`() = runBlocking {
        val client = signedInClient("share", store)
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Plans"))
        val scope = CoroutineScope(SupervisorJob())
        val text = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "See you at noon")

        val done = share(SharePresenter(text, client.sessionId, scope, cache, ShareIntentHandler()), RoomId(roomId))
        assertEquals(AsyncAction.Success(listOf(RoomId(roomId))), done)
        val last = client.innerClient.getRoom(roomId)!!.timeline().items().last().asEvent()!!.content as `TimelineItemContent$MsgLike`
        assertEquals("See you at noon", ((last.content.kind as MsgLikeKind.Message).content).body)

        val file = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://files/photo.jpg"))
        assertTrue(share(SharePresenter(file, client.sessionId, scope, cache, ShareIntentHandler()), RoomId(roomId)) is AsyncAction.Failure)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
