package io.element.android.appnav.session

import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.features.leaveroom.impl.DefaultLeaveRoomPresenter
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver
import kotlinx.coroutines.CoroutineScope
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import android.content.Context
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import io.element.android.services.toolbox.api.systemclock.SystemClock
import okhttp3.DispatcherMerged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import io.element.android.libraries.voicerecorder.impl.DefaultVoiceRecorder
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyPresenter
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.features.securebackup.impl.root.SecureBackupRootPresenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersPresenter

/**
 * The clients of the sessions in use, one per session: restored from the stored session on first
 * use, each with its [SyncOrchestrator] started.
 */
class MatrixSessionCache(
    private val authenticationService: RustMatrixAuthenticationService,
    private val syncOrchestratorFactory: SyncOrchestrator.Factory,
) : MatrixClientProvider {
    private val clients = MutableStateFlow<Map<SessionId, RustMatrixClient>>(emptyMap())
    private val mutex = Mutex()

    /** The running clients, as sessions are restored, signed in and signed out. */
    val runningClients: StateFlow<Map<SessionId, RustMatrixClient>> = clients

    /** The client of [sessionId] if it is already running, without restoring it. */
    fun getOrNull(sessionId: SessionId): RustMatrixClient? = clients.value[sessionId]

    override suspend fun getOrRestore(sessionId: SessionId): Result<MatrixClient> = mutex.withLock {
        getOrNull(sessionId)?.let { return@withLock Result.success(it) }
        authenticationService.restoreSession(sessionId).map { client ->
            add(client)
            client
        }
    }

    /** Keeps [client] (just logged in or restored) and starts its sync. */
    fun add(client: RustMatrixClient) {
        clients.update { it + (client.sessionId to client) }
        syncOrchestratorFactory.create(client).start()
    }

    /** Forgets the client of [sessionId] (after a logout); the next use restores it again. */
    fun remove(sessionId: SessionId): RustMatrixClient? = clients.getAndUpdate { it - sessionId }[sessionId]

    /**
     * Shared factory of four-dependency bindings, selected by class id: 0 is the session cache
     * (over the authentication service and the sync orchestrator factory); the others are not
     * written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val third: Provider<*>,
        private val fourth: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * The form without a class id: the notification renderer (active notifications, displayer,
         * context, strings), given to the notification result processor.
         */
        constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>, fourth: Provider<*>) : this(first, second, third, fourth, NOTIFICATION_RENDERER)

        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> DefaultTuBodyMailRepository(first.invoke() as Context, second.invoke() as RustMatrixClient, third.invoke() as DatabaseSessionStore, fourth.invoke() as CoroutineDispatchers)
            61 -> DefaultTuBodyVpnRepository(first.invoke() as RustMatrixClient, second.invoke() as DatabaseSessionStore, third.invoke() as CoroutineDispatchers, fourth.invoke() as Context)
            62 -> DefaultInviteFriendsUseCase(first.invoke() as BuildMeta, second.invoke() as RustMatrixClient)
            63 -> TuBodyPresencePublisher(first.invoke() as RustMatrixClient, second.invoke() as NetworkMonitor, third.invoke() as DefaultAppForegroundStateService, fourth.invoke() as DefaultSessionPreferencesStore)
            65 -> ModerationAndSafetyPresenter(first.invoke() as DefaultAppPreferencesStore, second.invoke() as DefaultSessionPreferencesStore, third.invoke() as RustMatrixClient)
            66 -> SecureBackupRootPresenter(first.invoke() as RustEncryptionService)
            67 -> BlockedUsersPresenter(first.invoke() as RustMatrixClient)
            0 -> MatrixSessionCache(
                authenticationService = first.invoke() as RustMatrixAuthenticationService,
                syncOrchestratorFactory = second.invoke() as SyncOrchestrator.Factory,
            )
            // The push history (push database, clock, dispatchers, context).
            9 -> PushHistoryService(
                first.invoke() as PushDatabase,
                second.invoke() as SystemClock,
                third.invoke() as CoroutineDispatchers,
                fourth.invoke() as Context,
            )
            // The notification renderer's dependencies, kept by position in the merged slot class.
            NOTIFICATION_RENDERER -> DispatcherMerged(first.invoke(), second.invoke(), third.invoke(), fourth.invoke())
            // Room graph: the voice recorder over the application context.
            28 -> DefaultVoiceRecorder(first.invoke() as Context)
            // Room graph: the leave-room presenter (client, membership observer, dispatchers, session scope).
            29 -> DefaultLeaveRoomPresenter(first.invoke() as RustMatrixClient, second.invoke() as RoomMembershipObserver, third.invoke() as CoroutineDispatchers, fourth.invoke() as CoroutineScope)
            else -> error("No binding of class id $classId is written yet")
        }

        companion object {
            private const val NOTIFICATION_RENDERER = -1
            private const val SESSION_BINDING = -2

            /**
             * The form the space flow's graph builds over a session (client, notification drawer,
             * session preferences, dispatchers); its product is not written yet.
             */
            @JvmStatic
            fun create(client: Provider<*>, notificationDrawerManager: Provider<*>, sessionPreferencesStore: Provider<*>, dispatchers: Provider<*>) =
                MetroFactory(client, notificationDrawerManager, sessionPreferencesStore, dispatchers, SESSION_BINDING)
        }
    }
}
