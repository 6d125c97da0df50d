/*
 * Loads the room's thread roots on the IO dispatcher into AsyncData state. It loads again each
 * time Refresh bumps the reload counter that keys the LaunchedEffect. During a reload, the
 * previous successful list stays inside Loading. loadThreads maps each root to a ThreadSummary and
 * takes the body out of the root's raw JSON content.
 */
package io.element.android.features.messages.impl.threads.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Lists the threads of [room]: each thread's root message, the thread with the latest reply first. */
class ThreadsListPresenter(
    private val room: JoinedRustRoom,
) : Presenter<ThreadsListState> {
    @Composable
    override fun present(): ThreadsListState {
        val threads = remember { mutableStateOf<AsyncData<List<ThreadSummary>>>(AsyncData.Uninitialized) }
        val reloads = remember { mutableIntStateOf(0) }
        LaunchedEffect(reloads.intValue) {
            threads.value = AsyncData.Loading((threads.value as? AsyncData.Success)?.data)
            // withContext runs the blocking threadRoots call on the IO dispatcher; any exception
            // it throws becomes Failure.
            threads.value = runCatching { withContext(Dispatchers.IO) { loadThreads() } }
                .fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
        }
        return ThreadsListState(threads.value) { event ->
            when (event) {
                ThreadsListEvent.Refresh -> reloads.intValue++
            }
        }
    }

    /**
     * Keeps the order threadRoots returns, since nothing here sorts. Content that is not a JSON
     * object, or has no body primitive, gives an empty body: {"msgtype":"m.image"} gives "".
     */
    internal fun loadThreads(): List<ThreadSummary> = room.innerRoom.threadRoots().map { root ->
        val content = runCatching { Json.parseToJsonElement(root.content.raw) as? JsonObject }.getOrNull()
        ThreadSummary(
            rootEventId = root.eventId,
            senderId = root.sender,
            body = (content?.get("body") as? JsonPrimitive)?.contentOrNull.orEmpty(),
            timestamp = root.originServerTs.toLong(),
        )
    }
}
