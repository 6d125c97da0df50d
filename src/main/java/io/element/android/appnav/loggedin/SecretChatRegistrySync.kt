/*
 * Keeps a session's set of secret chat room ids in step with a copy stored in the account data,
 * and provides a factory that builds bindings from three providers picked by an integer id. Once
 * launched, the syncer watches the locally known secret chats together with the online state.
 * While online, it merges each room set under a mutex: the union goes to the local registry,
 * remote-only rooms go to the session preferences, and the remote copy is rewritten when it lacks
 * local rooms. The factory's invoke calls its providers again on every call.
 */
package io.element.android.appnav.loggedin

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.featureflag.impl.FeatureFlagProvider
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.migration.impl.DefaultAppMigrationRunner
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.features.migration.impl.migrations.AppMigration
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.rageshake.impl.preferences.DefaultRageshakePreferencesPresenter
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.rageshake.PreferencesRageshakeDataStore
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporterUrlProvider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnregisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import dev.zacsweers.metro.Inject

import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.features.preferences.impl.labs.LabsPresenter
import io.element.android.libraries.pushproviders.firebase.FirebaseTokenTest
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * Holds the session's client, sync service and preferences store; launchIn starts the watch, and
 * sync does one merge round that launchIn or a direct caller can trigger.
 */
class SecretChatRegistrySync @Inject constructor(
    private val matrixClient: RustMatrixClient,
    private val syncService: RustSyncService,
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
) {
    /**
     * Makes each sync round run alone, so a second call cannot read the account data while another
     * call is still between its read and its write.
     */
    private val mutex = Mutex()
    /**
     * Set to true by the first launchIn and never reset, so the watch starts at most once per
     * instance.
     */
    private val launched = AtomicBoolean(false)

    /**
     * Starts a collector in the given scope that runs sync for each room set seen while the sync
     * service reports online.
     */
    fun launchIn(scope: CoroutineScope) {
        // Only the first call gets past this check. A later call returns at once, even with
        // another scope or after the first scope has ended.
        if (!launched.compareAndSet(false, true)) return
        scope.launch {
            // Reads the session id inside the coroutine, so the watch is tied to the client's
            // session when the coroutine runs.
            val sessionId = matrixClient.sessionId
            val knownRooms = KnownSecretChats.observeAll(sessionId)
                .distinctUntilChanged()
            // The pair is rebuilt when either input changes. Room sets that arrive while offline
            // are dropped by the filter, but when the state turns online the latest room set is
            // paired with it and synced. Identical consecutive room sets are removed before
            // pairing.
            combine(knownRooms, syncService.isOnline) { rooms, isOnline ->
                rooms to isOnline
            }
                .filter { (_, isOnline) -> isOnline }
                .collect { (rooms, _) ->
                    sync(rooms)
                }
        }
    }

    // Merges the local secret chat rooms with the copy kept in account data,
    // and writes the merged list back when the remote copy misses local rooms.
    internal suspend fun sync(localRoomIds: Set<String>) {
        // Each round uses the session id as it is when the call runs.
        val sessionId = matrixClient.sessionId
        // The local add, the remote read and any write all happen under the same lock.
        mutex.withLock {
            // The local rooms are registered before the remote read, so this step still happens
            // when the read fails.
            KnownSecretChats.add(sessionId, localRoomIds.toRoomIds())
            // A failed read is only logged: nothing is written back and no preferences change in
            // that round. For example, local {A, B} and remote {B, C} give the union {A, B, C}. C
            // goes to the preferences, and since the remote copy lacks A, the union is written
            // back. With local {B} and remote {B, C}, nothing is written.
            matrixClient.getAccountData("io.tubody.secret_chats").fold(
                onFailure = {
                    Timber.w("Secret chat account data unavailable: ${it.javaClass.simpleName}")
                },
                onSuccess = { accountDataValue ->
                    val remoteRoomIds = parse(accountDataValue)
                    val syncedRoomIds = localRoomIds + remoteRoomIds
                    KnownSecretChats.add(sessionId, syncedRoomIds.toRoomIds())
                    (remoteRoomIds - localRoomIds).forEach { roomId ->
                        sessionPreferencesStore.addSecretChatRoom(roomId)
                    }
                    if (!remoteRoomIds.containsAll(localRoomIds)) {
                        // The ids are sorted, so the same set always gives the same JSON text of
                        // the form {"rooms": [...]}.
                        val value = JSONObject()
                            .put("rooms", JSONArray(syncedRoomIds.sorted()))
                            .toString()
                        // This uses the same event type as the read, so the next round reads what
                        // was written here.
                        matrixClient.setAccountData("io.tubody.secret_chats", value)
                            .onFailure {
                                // Like the read failure, only the exception's class name is
                                // logged, and the round ends without a retry.
                                Timber.w("Secret chat account data not updated: ${it.javaClass.simpleName}")
                            }
                    }
                },
            )
        }
    }

    /**
     * Shared factory of three-dependency bindings, selected by class id: 4 is the app migration
     * runner (store, migrations, dispatchers), 17 the distributor unregistration; [create] builds the bug report server address or the
     * rageshake settings presenter (the id tells which); the other ids are not written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val third: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * Lets the casts to generic sets such as Set<AppMigration> and Set<FeatureFlagProvider>
         * compile. Those casts are not checked at run time.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> (first.invoke() as DefaultSessionPreferencesStoreFactory).get(second.invoke() as SessionId, third.invoke() as CoroutineScope)
            // Passes the three providers' values in constructor order: client, sync service,
            // preferences store.
            61 -> SecretChatRegistrySync(first.invoke() as RustMatrixClient, second.invoke() as RustSyncService, third.invoke() as DefaultSessionPreferencesStore)
            // Only the first provider is read for this id.
            63 -> LabsPresenter(first.invoke() as DefaultFeatureFlagService)
            4 -> DefaultAppMigrationRunner(
                migrationStore = first.invoke() as DefaultMigrationStore,
                migrations = second.invoke() as Set<AppMigration>,
                dispatchers = third.invoke() as CoroutineDispatchers,
            )
            // Session graph: the notification troubleshooting tests of the vendor push token (Firebase
            // store, token fetcher, strings) and of the distributors (distributor source, store
            // opener, strings); the fetcher and the opener are not read.
            16 -> FirebaseTokenTest(first.invoke() as SharedPreferencesFirebaseStore, third.invoke() as AndroidStringProvider)
            // This id reads the first and third providers; the second is not called.
            18 -> UnifiedPushTest(first.invoke() as Context, third.invoke() as AndroidStringProvider)
            // The distributor unregistration (context, distributor store, pusher subscriber).
            17 -> DefaultUnregisterUnifiedPushUseCase(
                first.invoke() as Context,
                second.invoke() as SharedPreferencesUnifiedPushStore,
                third.invoke() as DefaultPusherSubscriber,
            )
            // The feature flag service (flag providers, build, the app's declared features).
            9 -> DefaultFeatureFlagService(
                first.invoke() as Set<FeatureFlagProvider>,
                second.invoke() as BuildMeta,
                third.invoke() as Set<Collection<Feature>>,
            )
            // The cast gives null when the first provider's value is not a String, and that null
            // is what the provider receives.
            BUG_REPORTER_URL_PROVIDER -> DefaultBugReporterUrlProvider(first.invoke() as? String)
            // The three values are passed by name, in the order rageshake, data store, feature
            // availability.
            RAGESHAKE_PREFERENCES_PRESENTER -> DefaultRageshakePreferencesPresenter(
                rageshake = first.invoke() as DefaultRageShake,
                rageshakeDataStore = second.invoke() as PreferencesRageshakeDataStore,
                rageshakeFeatureAvailability = third.invoke() as DefaultRageshakeFeatureAvailability,
            )
            // create() without a class id serves both bindings above; the second dependency (the
            // rageshake data store, or the enterprise service) tells them apart.
            BY_SECOND_DEPENDENCY -> when (val secondValue = second.invoke()) {
                is PreferencesRageshakeDataStore -> DefaultRageshakePreferencesPresenter(
                    rageshake = first.invoke() as DefaultRageShake,
                    rageshakeDataStore = secondValue,
                    rageshakeFeatureAvailability = third.invoke() as DefaultRageshakeFeatureAvailability,
                )
                else -> DefaultBugReporterUrlProvider(first.invoke() as? String)
            }
            // Room graph: the mention spans of the composer and the timeline.
            29 -> MentionSpanProvider()
            // Builds the pinned messages banner presenter from the joined room, the banner item
            // factory and the pinned events timeline provider, in that order.
            3 -> io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerPresenter(first.invoke() as io.element.android.libraries.matrix.impl.room.JoinedRustRoom, second.invoke() as io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerItemFactory, third.invoke() as io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider)
            else -> error("No binding of class id $classId is written yet")
        }

        /**
         * The named ids are negative, so they cannot clash with the positive ids in invoke.
         */
        companion object {
            const val BUG_REPORTER_URL_PROVIDER = -1
            const val RAGESHAKE_PREFERENCES_PRESENTER = -2
            /**
             * It is private, so outside code reaches this branch only through create's default id.
             */
            private const val BY_SECOND_DEPENDENCY = -3

            /**
             * JvmStatic makes create callable as a static method from Java. When no id is given,
             * each invoke picks the binding by the runtime type of the second provider's value.
             */
            @JvmStatic
            fun create(first: Provider<*>, second: Provider<*>, third: Provider<*>, classId: Int = BY_SECOND_DEPENDENCY) = MetroFactory(first, second, third, classId)
        }
    }
}
