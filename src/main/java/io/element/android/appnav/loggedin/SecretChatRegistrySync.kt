package io.element.android.appnav.loggedin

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

class SecretChatRegistrySync @Inject constructor(
    private val matrixClient: RustMatrixClient,
    private val syncService: RustSyncService,
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
) {
    private val mutex = Mutex()
    private val launched = AtomicBoolean(false)

    fun launchIn(scope: CoroutineScope) {
        // Only the first call starts collection; later calls return at once.
        if (!launched.compareAndSet(false, true)) return
        scope.launch {
            val sessionId = matrixClient.sessionId
            val knownRooms = KnownSecretChats.observeAll(sessionId)
                .distinctUntilChanged()
            // Reruns on each new room set or reconnect, but only while online.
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
        val sessionId = matrixClient.sessionId
        // Serializes the read, merge and write of account data, so two overlapping syncs cannot
        // each write a list that lacks the other's rooms.
        mutex.withLock {
            // Local rooms are recorded before the fetch, so they are kept even when the account
            // data read fails.
            KnownSecretChats.add(sessionId, localRoomIds.toRoomIds())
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
                        // Written only when the remote copy lacks a local room. With local {a, b}
                        // and remote {b, c}, {a, b, c} is written.
                        val value = JSONObject()
                            .put("rooms", JSONArray(syncedRoomIds.sorted()))
                            .toString()
                        matrixClient.setAccountData("io.tubody.secret_chats", value)
                            .onFailure {
                                Timber.w("Secret chat account data not updated: ${it.javaClass.simpleName}")
                            }
                    }
                },
            )
        }
    }
}
