/*
 * Turns a ShareToRooms event into a send of the intent's content to each chosen room, and tracks
 * the outcome in shareAction. The factory's create builds one presenter for each share, and
 * present() keeps shareAction in composition state and hands out an event sink. A send is launched
 * in appCoroutineScope and ends by writing either Success, carrying the room ids, or Failure,
 * carrying the thrown error. ClearError puts the action back to Uninitialized.
 */
package io.element.android.features.share.impl

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever
import kotlinx.coroutines.launch

/**
 * Sends what was shared into the app ([intent]: a text, files) to each room the user chose, from
 * the session [sessionId]. Sending runs in the app's scope, so it finishes if the screen closes.
 */
class SharePresenter(
    private val intent: Intent,
    private val sessionId: SessionId,
    private val appCoroutineScope: CoroutineScope,
    private val matrixSessionCache: MatrixSessionCache,
    private val shareIntentHandler: ShareIntentHandler,
) : Presenter<ShareState> {
    /**
     * Takes only the values that change per share (the intent and the session); everything else
     * comes from the graph.
     */
    fun interface Factory {
        fun create(intent: Intent, sessionId: SessionId): SharePresenter

        /**
         * Builds the presenter from the providers that the graph keeps in [delegateFactory]'s
         * slots, in the order of [MetroFactory] (app scope, session cache, share intent handler).
         */
        class Impl(private val delegateFactory: ModuleNameRetriever.Cache) : Factory {
            override fun create(intent: Intent, sessionId: SessionId) = SharePresenter(
                intent = intent,
                sessionId = sessionId,
                appCoroutineScope = (delegateFactory.getModuleMethod as Provider<*>).invoke() as CoroutineScope,
                matrixSessionCache = (delegateFactory.getDescriptorMethod as Provider<*>).invoke() as MatrixSessionCache,
                shareIntentHandler = (delegateFactory.nameMethod as Provider<*>).invoke() as ShareIntentHandler,
            )
        }
    }

    /** The providers of the presenter's dependencies. */
    class MetroFactory(
        @JvmField val appCoroutineScope: Provider<*>,
        @JvmField val matrixSessionCache: Provider<*>,
        @JvmField val shareIntentHandler: Provider<*>,
    )

    @Composable
    override fun present(): ShareState {
        /**
         * Remembered across recompositions and starts as Uninitialized. It is written both by
         * events and by the launched send when it finishes.
         */
        var shareAction by remember { mutableStateOf<AsyncAction<List<RoomId>>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: ShareEvents) {
            when (event) {
                is ShareEvents.ShareToRooms -> if (shareAction !is AsyncAction.Loading) {
                    shareAction = AsyncAction.Loading
                    appCoroutineScope.launch {
                        // share() wraps its work in runCatching, so every launched send ends by
                        // writing either Success or Failure.
                        shareAction = share(event.roomIds).fold(
                            onSuccess = { AsyncAction.Success(event.roomIds) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                // Resets whatever the current action is. A send that is still running will still
                // write its result when it ends.
                ShareEvents.ClearError -> shareAction = AsyncAction.Uninitialized
            }
        }

        return ShareState(shareAction = shareAction, eventSink = { handleEvent(it) })
    }

    /**
     * Rooms are sent in list order, and the first error stops the loop. For example, with rooms
     * [A, B, C] where B is not joined, A gets the content, B raises, C is skipped, and the whole
     * result is Failure.
     */
    private suspend fun share(roomIds: List<RoomId>): Result<Unit> = runCatching {
        // The intent is parsed again at send time. A null result (another action, or neither text
        // nor streams) fails the share.
        val content = shareIntentHandler.parse(intent) ?: error("Nothing to share")
        // A failure from getOrRestore is rethrown by getOrThrow and then caught by the surrounding
        // runCatching.
        val client = matrixSessionCache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        for (roomId in roomIds) {
            val room = client.getJoinedRoom(roomId) ?: error("Not a member of ${roomId.value}")
            // use closes the room handle after each room's send, even when sending throws.
            room.use { shareIntentHandler.send(content, client, it) }
        }
    }
}
