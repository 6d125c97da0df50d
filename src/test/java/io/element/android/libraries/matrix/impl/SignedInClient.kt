package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.forward.impl.ForwardMessagesPresenter
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.libraries.matrix.impl.search.RustSearchBackfillService
import io.element.android.libraries.matrix.impl.search.workmanager.DefaultSearchBackfillRequestBuilder
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.x.ElementXApplication
import org.robolectric.RuntimeEnvironment
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import ua.tubody.messenger.stubs.LocalServer

/**
 * A new user (a unique login from [name]) registered and signed in on the homeserver replacement,
 * its session stored in [store] and known to the local server's services.
 */
fun signedInClient(name: String, store: DatabaseSessionStore, admin: Boolean = false): RustMatrixClient {
    val user = "$name${System.nanoTime()}"
    InMemoryHomeserver.forServer("homeserver.example").register(user, "secret")
    val client = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
    val session = client.session()
    val directory = Files.createTempDirectory("session").toFile()
    runBlocking {
        store.addSession(
            SessionData(
                session.userId, session.deviceId, session.accessToken, null, session.homeserverUrl, 0L, null, 1L, "password", null,
                directory.path, directory.path, 0L, 0L, null, null, null,
            )
        )
    }
    LocalServer.addUser(session.userId, admin = admin, token = session.accessToken)
    return RustMatrixClient(client, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, directory, searchBackfillServices())
}

/** The app graph's search backfill services (its request builder and work scheduler), for the clients tests build. */
fun searchBackfillServices(): RustSearchBackfillService.Factory {
    val graph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
    return RustSearchBackfillService.Factory.Impl(
        ForwardMessagesPresenter.MetroFactory(
            InstanceFactory(DefaultSearchBackfillRequestBuilder.Factory.Impl(LogoutNode.MetroFactory(graph.defaultNetworkMonitorProvider))),
            graph.defaultWorkManagerSchedulerProvider,
        ),
    )
}
