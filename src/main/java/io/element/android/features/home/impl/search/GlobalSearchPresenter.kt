package io.element.android.features.home.impl.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.search.SearchBackfillStrategy
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory
import io.element.android.libraries.roomselect.impl.RoomSelectSearchDataSource
import io.element.android.libraries.roomselect.impl.SelectRoomInfo
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.delay

/**
 * The home's search over the whole account: the rooms the user is in whose name holds the query,
 * and the people of the server found by name or id (the user left out). Nothing is searched for a
 * query shorter than [MIN_QUERY_LENGTH]; the search waits for the typing to pause. Once shown, it
 * starts the session's search backfill.
 */
class GlobalSearchPresenter(
    private val client: RustMatrixClient,
    private val dispatchers: CoroutineDispatchers,
) : Presenter<GlobalSearchState> {
    @Composable
    override fun present(): GlobalSearchState {
        var query by remember { mutableStateOf("") }
        var rooms by remember { mutableStateOf(emptyList<SelectRoomInfo>()) }
        var people by remember { mutableStateOf(emptyList<MatrixUser>()) }
        LaunchedEffect(Unit) {
            client.searchBackfillService.startSearchBackfill(SearchBackfillStrategy.FOREGROUND)
        }
        LaunchedEffect(query) {
            val term = query.trim()
            if (term.length < MIN_QUERY_LENGTH) {
                rooms = emptyList()
                people = emptyList()
            } else {
                delay(SEARCH_DEBOUNCE_MS)
                rooms = RoomSelectSearchDataSource(client, dispatchers).search(term)
                people = client.searchUsers(SEARCH_LIMIT, term).getOrNull()?.results?.filterNot { client.isMe(it.userId) }.orEmpty()
            }
        }
        return GlobalSearchState(
            query = query,
            rooms = rooms,
            people = people,
            eventSink = { event ->
                when (event) {
                    is GlobalSearchEvents.UpdateQuery -> query = event.query
                }
            },
        )
    }

    /**
     * The graph's factory of the presenter, in the order the graph passes its providers; the
     * presenter reads the session's client and the dispatchers. The minifier merged two more
     * factories of the app graph into this class, told apart by how they are built: ten providers
     * through the public constructor give the active call manager (which needs none of them), eleven
     * the authentication service.
     */
    class MetroFactory private constructor(
        @JvmField val roomListSearchDataSourceFactory: Provider<*>,
        @JvmField val proxyProvider: Provider<*>,
        @JvmField val featureFlagService: Provider<*>,
        @JvmField val roomLatestEventFormatter: Provider<*>,
        @JvmField val dateFormatter: Provider<*>,
        @JvmField val fileSizeFormatter: Provider<*>,
        @JvmField val permalinkParser: Provider<*>,
        @JvmField val dispatchers: Provider<*>,
        @JvmField val client: Provider<*>,
        @JvmField val secretChats: Provider<*>,
        @JvmField val eleventh: Provider<*>?,
        private val product: Int,
    ) : Factory<Any> {
        constructor(
            p0: Provider<*>, p1: Provider<*>, p2: Provider<*>, p3: Provider<*>, p4: Provider<*>,
            p5: Provider<*>, p6: Provider<*>, p7: Provider<*>, p8: Provider<*>, p9: Provider<*>,
        ) : this(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, null, ACTIVE_CALL_MANAGER)

        constructor(
            p0: Provider<*>, p1: Provider<*>, p2: Provider<*>, p3: Provider<*>, p4: Provider<*>,
            p5: Provider<*>, p6: Provider<*>, p7: Provider<*>, p8: Provider<*>, p9: Provider<*>, p10: Provider<*>,
        ) : this(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, AUTHENTICATION_SERVICE)

        override fun invoke(): Any = when (product) {
            GLOBAL_SEARCH_PRESENTER -> GlobalSearchPresenter(client.invoke() as RustMatrixClient, dispatchers.invoke() as CoroutineDispatchers)
            ACTIVE_CALL_MANAGER -> DefaultActiveCallManager()
            // Eleven providers: the sessions' paths, the dispatchers, the session store, the client factory, and seven the
            // service does not read.
            AUTHENTICATION_SERVICE -> (roomListSearchDataSourceFactory.invoke() as SessionPathsFactory).let { paths ->
                RustMatrixAuthenticationService(
                    paths.baseDirectory,
                    paths.cacheDirectory,
                    featureFlagService.invoke() as DatabaseSessionStore,
                    roomLatestEventFormatter.invoke() as RustMatrixClientFactory,
                    proxyProvider.invoke() as CoroutineDispatchers,
                )
            }
            else -> error("Unknown product $product")
        }

        companion object {
            private const val GLOBAL_SEARCH_PRESENTER = 0
            private const val ACTIVE_CALL_MANAGER = 1
            private const val AUTHENTICATION_SERVICE = 2

            @JvmStatic
            fun create(
                roomListSearchDataSourceFactory: Provider<*>,
                proxyProvider: Provider<*>,
                featureFlagService: Provider<*>,
                roomLatestEventFormatter: Provider<*>,
                dateFormatter: Provider<*>,
                fileSizeFormatter: Provider<*>,
                permalinkParser: Provider<*>,
                dispatchers: Provider<*>,
                client: Provider<*>,
                secretChats: Provider<*>,
            ) = MetroFactory(
                roomListSearchDataSourceFactory, proxyProvider, featureFlagService, roomLatestEventFormatter, dateFormatter,
                fileSizeFormatter, permalinkParser, dispatchers, client, secretChats, null, GLOBAL_SEARCH_PRESENTER,
            )
        }
    }

    companion object {
        const val MIN_QUERY_LENGTH = 2
        const val SEARCH_LIMIT = 20L
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
