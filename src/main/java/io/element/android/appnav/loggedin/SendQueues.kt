/*
 * Pauses the send queues of a Matrix session's secret chats and re-enables each one only once its
 * room passes the secure send policy check; it also holds a class-id switch that builds
 * two-dependency bindings. pauseSecretChats collects the known secret chat ids, disables the queue
 * of each newly seen joined room and records it, then hands over to resumeAllowedRooms.
 * resumeAllowedRooms walks the paused set, marks acceptable peers as trusted, and drops rooms that
 * are re-enabled or no longer joined. Both methods take the same mutex around the two sets, so a
 * resume pass never overlaps a pause pass.
 */
package io.element.android.appnav.loggedin

import io.element.android.services.toolbox.api.systemclock.SystemClock
import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.invite.impl.DefaultSeenInvitesStoreFactory
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.encryption.identity.isAViolation
import io.element.android.libraries.matrix.api.room.SecureSendPolicy
import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.pushproviders.unifiedpush.DefaultRegisterUnifiedPushUseCase
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsPresenter
import io.element.android.features.messages.impl.timeline.DefaultMarkAsFullyRead
import io.element.android.libraries.emoji.impl.recentemojis.DefaultAddRecentEmoji
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionPresenter
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.features.home.impl.spaces.HomeSpacesPresenter
import io.element.android.features.callnative.impl.DefaultNativeCallHost
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.room.join.DefaultJoinRoom
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModePresenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootPresenter
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * Built with the session's Rust client and sync service; all of its state lives in this one
 * instance, so both methods must be called on the same object.
 */
@Inject
class SendQueues(
    private val matrixClient: RustMatrixClient,
    private val syncService: RustSyncService,
) {
    /**
     * Rooms whose send queue this class disabled and has not yet re-enabled; entries leave only in
     * resumeAllowedRooms, when a room is re-enabled or is no longer joined.
     */
    private val pausedRooms = mutableSetOf<RoomId>()

    /**
     * Guards pausedRooms and secretChats; a kotlinx Mutex is not reentrant, so code already
     * holding it must not call resumeAllowedRooms.
     */
    private val mutex = Mutex()

    /** The secret chats already paused once. */
    private val secretChats = mutableSetOf<RoomId>()

    /** Pauses the send queue of each secret chat of the session once it is known; [resumeAllowedRooms] resumes those allowed. */
    suspend fun pauseSecretChats() {
        // Suspends for as long as the flow keeps emitting; an emission may repeat ids already
        // handled, which the filter below skips.
        KnownSecretChats.observeAll(matrixClient.sessionId).collect { roomIds ->
            mutex.withLock {
                // A room that is not joined yet is skipped without being added to secretChats, so
                // it is tried again on a later emission; a joined one enters both sets, so it is
                // paused only once even after being resumed.
                roomIds.map(::RoomId).filter { it !in secretChats }.forEach { roomId ->
                    matrixClient.getJoinedRoom(roomId)?.use { room ->
                        room.setSendQueueEnabled(false)
                        pausedRooms += roomId
                        secretChats += roomId
                    }
                }
            }
            // Called after the lock is released, because withLock inside resumeAllowedRooms would
            // otherwise wait forever on this same mutex; a room just paused is re-enabled in this
            // same pass if its check already passes.
            resumeAllowedRooms()
        }
    }

    suspend fun resumeAllowedRooms() {
        mutex.withLock {
            // An explicit iterator lets entries be removed while walking the set without a
            // ConcurrentModificationException.
            val iterator = pausedRooms.iterator()
            while (iterator.hasNext()) {
                val roomId = iterator.next()
                val room = matrixClient.getJoinedRoom(roomId)
                // The dropped room stays in secretChats, so a later emission does not pause it
                // again.
                if (room == null) {
                    // This room is not anymore in this session
                    iterator.remove()
                    continue
                }
                room.use { baseRoom ->
                    // The peer is trusted, as call keys are sent, once the session can look up its identity and it is no violation.
                    baseRoom.info().heroes.map { it.userId }.filter { it != matrixClient.sessionId }.forEach { peer ->
                        val identity = matrixClient.encryptionService.getUserIdentity(peer, fallbackToServer = true).getOrNull()
                        // Peers are the room's heroes minus the own user; a failed lookup (null
                        // from getOrNull) or a violating identity leaves the peer untrusted, and
                        // the trust is recorded before the policy check below runs.
                        if (identity != null && !identity.isAViolation()) KnownSecretChats.trustPeer(matrixClient.sessionId, peer)
                    }
                    // Cancellation is propagated, any other exception marks the policy check as failed
                    val policyEnforcementResult = try {
                        // ensureSendAllowed refuses by throwing, so returning normally is the only
                        // success path.
                        SecureSendPolicy.ensureSendAllowed(baseRoom)
                        Result.success(Unit)
                    } catch (e: CancellationException) {
                        // Rethrown so that cancelling the calling coroutine is not swallowed as an
                        // ordinary refused send.
                        throw e
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    // On failure the room stays in pausedRooms and is checked again on the next
                    // call, for example after the next secret chat emission.
                    if (policyEnforcementResult.isSuccess) {
                        Timber.tag("SendQueues").d("Enabling the send queue again for $roomId")
                        baseRoom.setSendQueueEnabled(true)
                        // Once removed, later passes neither check nor re-enable this room, and
                        // because it stays in secretChats it is never paused again either.
                        iterator.remove()
                    } else {
                        // Keep the queue disabled
                        Timber.tag("SendQueues")
                            .w("Send queue of $roomId kept paused: ${policyEnforcementResult.exceptionOrNull()?.javaClass?.simpleName}")
                    }
                }
            }
        }
    }

    /**
     * Shared factory of two-dependency bindings, selected by class id (the first dependency is the
     * app's context for the app graph's ones); ids without a branch are not written yet.
     */
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        /**
         * Each call builds a new instance; the providers are invoked only when the branch runs,
         * and their values are cast to the constructor's parameter types, so a provider of another
         * type fails with a ClassCastException. For example, id 60 gives SendQueues(client, sync
         * service).
         */
        override fun invoke(): Any = when (classId) {
            // The app graph's live location sharing coordinator (context, clock), which the session's share manager drives.
            7 -> LiveLocationSharingCoordinator(first.invoke() as Context, second.invoke() as SystemClock)
            // The session graph's own bindings (ids 60 and up). 3 is the home screen's spaces presenter.
            3 -> HomeSpacesPresenter(first.invoke() as RustMatrixClient)
            // Session graph: the notification troubleshooting test of the ignored users (client, strings).
            26 -> IgnoredUsersTest(first.invoke() as RustMatrixClient, second.invoke() as AndroidStringProvider)
            60 -> SendQueues(first.invoke() as RustMatrixClient, second.invoke() as RustSyncService)
            61 -> DefaultNativeCallHost(first.invoke() as DefaultElementCallControllers, second.invoke() as DefaultNativeCallEntryPoint)
            62 -> DefaultSeenInvitesStore(first.invoke() as SessionId, second.invoke() as DefaultPreferencesDataStoreFactory)
            63 -> DefaultJoinRoom(first.invoke() as RustMatrixClient)
            64 -> ChooseSelfVerificationModePresenter(first.invoke() as RustEncryptionService)
            // Takes no dependencies, so neither provider is invoked for this id.
            65 -> LinkNewDeviceRootPresenter()
            // This branch and the ones down to 25 read their first dependency through context(),
            // the second as the listed type.
            4 -> DefaultSeenInvitesStoreFactory(context(), second.invoke() as DefaultSessionObserver)
            13 -> DefaultNetworkMonitor(context(), second.invoke() as CoroutineScope)
            23 -> DefaultNotificationDisplayer(context(), second.invoke() as NotificationManagerCompat)
            27 -> DefaultRegisterUnifiedPushUseCase(context(), second.invoke() as EndpointRegistrationHandler)
            28 -> SharedPreferencesUnifiedPushStore(context(), second.invoke() as SharedPreferences)
            29 -> DefaultUserPushStoreFactory(context(), second.invoke() as DefaultPreferencesDataStoreFactory)
            // The copier of picked notification sounds: the context and the dispatchers it copies on.
            25 -> ComponentRegistryMerged.Builder(context(), second.invoke() as CoroutineDispatchers, null, null)
            // Room graph: the room permissions screen's presenter, marking the room read, recent emojis.
            22 -> ChangeRoomPermissionsPresenter(first.invoke() as JoinedRustRoom)
            21 -> DefaultMarkAsFullyRead(first.invoke() as RustMatrixClient)
            20 -> DefaultAddRecentEmoji(first.invoke() as RustMatrixClient)
            // Room graph: the timeline's media protection over the app preferences and the room.
            24 -> TimelineProtectionPresenter(first.invoke() as DefaultAppPreferencesStore, second.invoke() as JoinedRustRoom)
            // Uses fully qualified names; the room is the first dependency and the encryption
            // service the second.
            9 -> io.element.android.features.messages.impl.crypto.identity.IdentityChangeStatePresenter(first.invoke() as JoinedRustRoom, second.invoke() as io.element.android.libraries.matrix.impl.encryption.RustEncryptionService)
            19 -> io.element.android.features.contentscanner.impl.DefaultContentScannerService(first.invoke() as RustMatrixClient, second.invoke() as CoroutineScope)
            else -> error("No binding of class id $classId is written yet")
        }

        /**
         * Casts the first provider's value, so it suits only bindings whose first dependency is a
         * Context.
         */
        private fun context(): Context = first.invoke() as Context
    }
}
