/*
 * Keeps the query and the number of pages requested as state. An effect keyed on both asks the
 * client, in one request, for every page so far plus one extra room, and that extra room tells
 * whether more exist. A new query resets to one page, and LoadMore adds a page only when more
 * exist and nothing is loading.
 */
package io.element.android.features.roomdirectory.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.roomdirectory.RoomDescription
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay

/**
 * Searches the server's public room directory as the user types (after a short pause), a page at
 * a time; loading more asks for one more page of the same query.
 */
class RoomDirectoryPresenter(
    private val client: RustMatrixClient,
) : Presenter<RoomDirectoryState> {
    @Composable
    override fun present(): RoomDirectoryState {
        var query by remember { mutableStateOf("") }
        var pages by remember { mutableIntStateOf(1) }
        var results by remember { mutableStateOf<List<RoomDescription>>(emptyList()) }
        var isLoading by remember { mutableStateOf(true) }
        var hasMore by remember { mutableStateOf(false) }
        var error by remember { mutableStateOf<Throwable?>(null) }

        LaunchedEffect(query, pages) {
            isLoading = true
            // Only first-page requests wait. Each keystroke restarts the effect and cancels the
            // wait, so the search goes out once typing pauses, while loading more goes out at
            // once.
            if (pages == 1) delay(SEARCH_DELAY_MILLIS)
            val limit = pages * PAGE_SIZE
            // For example, on page 2 the limit is 40 and 41 rooms are asked for; if 41 come back,
            // 40 are shown and hasMore is true. A blank query is sent as null. On failure, the
            // previous results stay and only error is set.
            client.searchRoomDirectory(query.trim().ifEmpty { null }, limit + 1).fold(
                onSuccess = { found ->
                    results = found.take(limit)
                    hasMore = found.size > limit
                    error = null
                },
                onFailure = { error = it },
            )
            isLoading = false
        }

        return RoomDirectoryState(
            query = query,
            roomDescriptions = if (results.isEmpty()) persistentListOf() else results.toImmutableList(),
            isLoading = isLoading,
            displayLoadMoreIndicator = hasMore,
            error = error,
        ) { event ->
            when (event) {
                is RoomDirectoryEvents.Search -> if (event.query != query) {
                    query = event.query
                    pages = 1
                }
                RoomDirectoryEvents.LoadMore -> if (hasMore && !isLoading) pages += 1
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
        const val SEARCH_DELAY_MILLIS = 300L
    }
}
